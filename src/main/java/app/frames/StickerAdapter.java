/*
 * Shows a fixed grid of 36 bundled sticker drawables; both the count and each cell's image come
 * from stickerIds. Each bind sizes a square cell from AppConstant.baseWidth and decodes the
 * drawable at reduced resolution. It then attaches a listener that hands the resource id, not the
 * position, to the sticker listener supplied at construction. Binding errors are caught and sent
 * to ErrorReportTask.
 */
package app.frames;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixritro.ganeshphotoframes.R;
import com.ixritro.ganeshphotoframes.ThirdActivity;

public final class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
    public final Context context;

    /**
     * Array order is display order. Adding an id here adds a cell, because getItemCount returns
     * this array's length.
     */
    public final Integer[] stickerIds = {R.drawable.st_1, R.drawable.st_2, R.drawable.st_3, R.drawable.st_4, R.drawable.st_5, R.drawable.st_6, R.drawable.st_7, R.drawable.st_8, R.drawable.st_9, R.drawable.st_10, R.drawable.st_11, R.drawable.st_12, R.drawable.st_13, R.drawable.st_14, R.drawable.st_15, R.drawable.st_16, R.drawable.st_17, R.drawable.st_18, R.drawable.st_19, R.drawable.st_20, R.drawable.st_21, R.drawable.st_22, R.drawable.st_23, R.drawable.st_24, R.drawable.st_25, R.drawable.st_26, R.drawable.st_27, R.drawable.st_28, R.drawable.st_29, R.drawable.st_30, R.drawable.st_31, R.drawable.st_32, R.drawable.st_33, R.drawable.st_34, R.drawable.st_35, R.drawable.st_36};
    public final ThirdActivity.StickerListener stickerPicker;

    public StickerAdapter(Context context, ThirdActivity.StickerListener changeImage) {
        this.context = context;
        this.stickerPicker = changeImage;
    }

    @Override
    public int getItemCount() {
        return this.stickerIds.length;
    }

    @Override
    public void onBindViewHolder(StickerViewHolder stickerViewHolder, final int i) {
        final int stickerId = this.stickerIds[i];
        try {
            // The cell is square. For example, baseWidth 1080 gives (int) 332.3 = 332 px on both
            // sides.
            int size = (int) (AppConstant.baseWidth / 3.25);
            RelativeLayout relativeLayout = stickerViewHolder.itemView.findViewById(R.id.frameitem);
            relativeLayout.getLayoutParams().width = size;
            relativeLayout.getLayoutParams().height = size;
            ImageView imageView = stickerViewHolder.itemView.findViewById(R.id.frame);
            imageView.getLayoutParams().width = size;
            imageView.getLayoutParams().height = size;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 2 halves both width and height, so the bitmap holds a quarter of
            // the pixels of a full decode. This is enough for a 332 px thumbnail.
            options.inSampleSize = 2;
            Context holderContext = stickerViewHolder.adapter.context;
            // The decode runs on the calling thread on every bind; nothing is cached between
            // binds.
            imageView.setImageBitmap(BitmapFactory.decodeResource(holderContext.getResources(), stickerId, options));
            // The listener carries the drawable id, so the receiver gets the sticker itself
            // regardless of list position.
            stickerViewHolder.itemView.setOnClickListener(new StickerClickListener(stickerViewHolder, stickerId));
        } catch (Exception e) {
            // Failures are reported with a tag naming this adapter and are not rethrown.
            String tag = "StickerAdapter - MyViewHolder";
            new ErrorReportTask().execute(tag, e.getLocalizedMessage());
        }
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sticker_item, viewGroup, false);
        return new StickerViewHolder(inflate);
    }

    /**
     * An inner class, so each holder reaches the adapter's context and sticker listener through
     * its adapter field.
     */
    public final class StickerViewHolder extends RecyclerView.ViewHolder {
        // The adapter that created this holder, reached by the click listener
        public final StickerAdapter adapter = StickerAdapter.this;

        public StickerViewHolder(View view) {
            super(view);
        }
    }
}
