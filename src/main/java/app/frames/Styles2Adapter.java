/*
 * Binds the eight button-style drawables into the styles_adapter layout. Each image is sized to
 * half the base width by a third of it, and the drawable is set as its source.
 * Styles2ClickListener sends the tapped position to the selector given at construction. Errors
 * during binding are sent to ErrorReportTask.
 */
package app.frames;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixritro.ganeshphotoframes.DrawActivity;
import com.ixritro.ganeshphotoframes.R;

/**
 * Same content and layout as the first style list but tied to the drawing screen's style
 * listener; positions match styleIds order.
 */
public final class Styles2Adapter extends RecyclerView.Adapter<Styles2Adapter.Styles2ViewHolder> {
    public final DrawActivity.StyleListener selector;

    public final Integer[] styleIds = {R.drawable.button_1, R.drawable.button_2, R.drawable.button_3, R.drawable.button_4, R.drawable.button_5, R.drawable.button_6, R.drawable.button_7, R.drawable.button_8};

    public Styles2Adapter(Context context, DrawActivity.StyleListener changeStyle) {
        this.selector = changeStyle;
    }

    @Override
    public int getItemCount() {
        // Fixed at eight, the length of styleIds.
        return this.styleIds.length;
    }

    @Override
    public void onBindViewHolder(Styles2ViewHolder styles2ViewHolder, final int i) {
        int styleId = this.styleIds[i];
        try {
            View view = styles2ViewHolder.itemView;
            // Width, height and image are all set on the single R.id.styles view of this row.
            ImageView imageView = (ImageView) view.findViewById(R.id.styles);
            // Integer division drops the remainder. For example, baseWidth 1080 gives 540 x 360
            // px, and 1081 also gives 540 x 360.
            imageView.getLayoutParams().width = AppConstant.baseWidth / 2;
            View view2 = styles2ViewHolder.itemView;
            ImageView imageView2 = (ImageView) view2.findViewById(R.id.styles);
            imageView2.getLayoutParams().height = AppConstant.baseWidth / 3;
            View view3 = styles2ViewHolder.itemView;
            ((ImageView) view3.findViewById(R.id.styles)).setImageResource(styleId);
            // Passes the position i captured at bind time rather than the drawable id.
            styles2ViewHolder.itemView.setOnClickListener(new Styles2ClickListener(styles2ViewHolder, i));
        } catch (Exception e) {
            // Failures are reported with this tag and are not rethrown.
            String tag = "StylesAdapter2 - MyViewHolder";
            new ErrorReportTask().execute(tag, e.getLocalizedMessage());
        }
    }

    @Override
    public Styles2ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.styles_adapter, viewGroup, false);
        return new Styles2ViewHolder(inflate);
    }

    /**
     * An inner class, so the click listener reaches the selector through the holder's adapter
     * field.
     */
    public final class Styles2ViewHolder extends RecyclerView.ViewHolder {
        // The adapter that created this holder, reached by the click listener
        public final Styles2Adapter adapter = Styles2Adapter.this;

        public Styles2ViewHolder(View view) {
            super(view);
        }
    }
}
