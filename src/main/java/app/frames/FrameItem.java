package app.frames;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixritro.ganeshphotoframes.R;
import com.ixritro.ganeshphotoframes.StoreBgActivity;

import java.util.ArrayList;

/**
 * Lists the store's background images; a tap hands the image URL to changeImage.
 */
public final class FrameItem extends RecyclerView.Adapter<FrameItem.FrameItemHolder> {
    public final Context context;
    public final StoreBgActivity.ImageSelectListener changeImage;
    public final ArrayList<ImageItem> items = new ArrayList<>();

    public FrameItem(Context context, StoreBgActivity.ImageSelectListener changeImage) {
        this.context = context;
        this.changeImage = changeImage;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(FrameItemHolder frameItemHolder, int i) {
        final ImageItem imageItem = this.items.get(i);
        try {
            ImageView imageView = (ImageView) frameItemHolder.itemView.findViewById(R.id.storeimage);
            Glide.with(frameItemHolder.adapter.context.getApplicationContext()).load(imageItem.value).into(imageView);
            frameItemHolder.itemView.setOnClickListener(new ItemClickListener(frameItemHolder, imageItem));
        } catch (Exception e) {
            String tag = "FrameItem - MyViewHolder";
            new ErrorReportTask().execute(tag, e.getLocalizedMessage());
        }
    }

    @Override
    public FrameItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.store_item, viewGroup, false);
        return new FrameItemHolder(inflate);
    }

    public final class FrameItemHolder extends RecyclerView.ViewHolder {
        // The adapter that created this holder, reached by the click listener
        public final FrameItem adapter = FrameItem.this;

        public FrameItemHolder(View view) {
            super(view);
        }
    }
}
