/*
 * Binds the eight button-style drawables in styleIds into the styles_adapter layout for the
 * drawing screen. Each image is sized from AppConstant.baseWidth, and a tap sends the row position
 * through StylesClickListener to the StyleListener passed in. Content, layout and sizes match
 * Styles2Adapter; the two differ in their holder and listener classes and their error tag. Binding
 * errors go to ErrorReportTask.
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

public final class StylesAdapter extends RecyclerView.Adapter<StylesAdapter.StylesViewHolder> {
    public final DrawActivity.StyleListener selector;

    /**
     * Positions sent to the listener index into this order, so reordering it changes which style
     * each position means.
     */
    public final Integer[] styleIds = {R.drawable.button_1, R.drawable.button_2, R.drawable.button_3, R.drawable.button_4, R.drawable.button_5, R.drawable.button_6, R.drawable.button_7, R.drawable.button_8};

    public StylesAdapter(Context context, DrawActivity.StyleListener changeStyle) {
        this.selector = changeStyle;
    }

    @Override
    public int getItemCount() {
        return this.styleIds.length;
    }

    @Override
    public void onBindViewHolder(StylesViewHolder stylesViewHolder, final int i) {
        int styleId = this.styleIds[i];
        try {
            View view = stylesViewHolder.itemView;
            ImageView imageView = (ImageView) view.findViewById(R.id.styles);
            // For example, baseWidth 1080 gives a 540 x 360 px image. Integer division drops any
            // remainder.
            imageView.getLayoutParams().width = AppConstant.baseWidth / 2;
            View view2 = stylesViewHolder.itemView;
            ImageView imageView2 = (ImageView) view2.findViewById(R.id.styles);
            imageView2.getLayoutParams().height = AppConstant.baseWidth / 3;
            View view3 = stylesViewHolder.itemView;
            ((ImageView) view3.findViewById(R.id.styles)).setImageResource(styleId);
            // The position is fixed when the row is bound. The drawable id is not sent.
            stylesViewHolder.itemView.setOnClickListener(new StylesClickListener(stylesViewHolder, i));
        } catch (Exception e) {
            // The exception is not rethrown; its message goes to the reporting task under this
            // tag.
            String tag = "StylesAdapter - MyViewHolder";
            new ErrorReportTask().execute(tag, e.getLocalizedMessage());
        }
    }

    @Override
    public StylesViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.styles_adapter, viewGroup, false);
        return new StylesViewHolder(inflate);
    }

    public final class StylesViewHolder extends RecyclerView.ViewHolder {
        // The adapter that created this holder, reached by the click listener
        public final StylesAdapter adapter = StylesAdapter.this;

        public StylesViewHolder(View view) {
            super(view);
        }
    }
}
