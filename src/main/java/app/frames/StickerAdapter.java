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
     * Order sets both display order and position; each value is a drawable id that is later
     * decoded and also sent as the click payload.
     */
    public final Integer[] stickerIds = {Integer.valueOf(R.drawable.st_1), Integer.valueOf(R.drawable.st_2), Integer.valueOf(R.drawable.st_3), Integer.valueOf(R.drawable.st_4), Integer.valueOf(R.drawable.st_5), Integer.valueOf(R.drawable.st_6), Integer.valueOf(R.drawable.st_7), Integer.valueOf(R.drawable.st_8), Integer.valueOf(R.drawable.st_9), Integer.valueOf(R.drawable.st_10), Integer.valueOf(R.drawable.st_11), Integer.valueOf(R.drawable.st_12), Integer.valueOf(R.drawable.st_13), Integer.valueOf(R.drawable.st_14), Integer.valueOf(R.drawable.st_15), Integer.valueOf(R.drawable.st_16), Integer.valueOf(R.drawable.st_17), Integer.valueOf(R.drawable.st_18), Integer.valueOf(R.drawable.st_19), Integer.valueOf(R.drawable.st_20), Integer.valueOf(R.drawable.st_21), Integer.valueOf(R.drawable.st_22), Integer.valueOf(R.drawable.st_23), Integer.valueOf(R.drawable.st_24), Integer.valueOf(R.drawable.st_25), Integer.valueOf(R.drawable.st_26), Integer.valueOf(R.drawable.st_27), Integer.valueOf(R.drawable.st_28), Integer.valueOf(R.drawable.st_29), Integer.valueOf(R.drawable.st_30), Integer.valueOf(R.drawable.st_31), Integer.valueOf(R.drawable.st_32), Integer.valueOf(R.drawable.st_33), Integer.valueOf(R.drawable.st_34), Integer.valueOf(R.drawable.st_35), Integer.valueOf(R.drawable.st_36)};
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
        // Read outside the try, so a position beyond the array length throws instead of being
        // reported.
        final int intValue = this.stickerIds[i].intValue();
        try {
            // Square cell about a third of the base width, e.g. baseWidth 1080 gives 332 px; the
            // cast truncates.
            int size = (int) (AppConstant.baseWidth / 3.25);
            View view = stickerViewHolder.itemView;
            RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.frameitem);
            relativeLayout.getLayoutParams().width = size;
            View view2 = stickerViewHolder.itemView;
            RelativeLayout relativeLayout2 = (RelativeLayout) view2.findViewById(R.id.frameitem);
            relativeLayout2.getLayoutParams().height = size;
            View view3 = stickerViewHolder.itemView;
            ImageView imageView = (ImageView) view3.findViewById(R.id.frame);
            imageView.getLayoutParams().width = size;
            View view4 = stickerViewHolder.itemView;
            ImageView imageView2 = (ImageView) view4.findViewById(R.id.frame);
            imageView2.getLayoutParams().height = size;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at half width and height, a quarter of the pixels, to keep memory down for
            // the thumbnails.
            options.inSampleSize = 2;
            View view5 = stickerViewHolder.itemView;
            ImageView imageView3 = (ImageView) view5.findViewById(R.id.frame);
            Context holderContext = stickerViewHolder.adapter.context;
            imageView3.setImageBitmap(BitmapFactory.decodeResource(holderContext.getResources(), intValue, options));
            // The listener carries the resource id, not the position, so the picker receives a
            // drawable id.
            stickerViewHolder.itemView.setOnClickListener(new StickerClickListener(stickerViewHolder, intValue));
        } catch (Exception e) {
            String tag = "StickerAdapter - MyViewHolder";
            new ErrorReportTask().execute(tag, e.getLocalizedMessage());
        }
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sticker_item, viewGroup, false);
        return new StickerViewHolder(inflate);
    }

    public final class StickerViewHolder extends RecyclerView.ViewHolder {
        // The adapter that created this holder, reached by the click listener
        public final StickerAdapter adapter = StickerAdapter.this;

        public StickerViewHolder(View view) {
            super(view);
        }
    }
}
