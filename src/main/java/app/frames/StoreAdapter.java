/*
 * Keeps its own list of ImageItem entries, which the owner fills through items. Nothing here
 * notifies on changes, so code that adds entries has to notify the adapter. Each row loads its URL
 * with Glide and gets an ItemClickListener built from the holder and the item.
 */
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
public final class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.StoreViewHolder> {
    public final Context context;
    public final StoreBgActivity.ImageSelectListener changeImage;
    /**
     * The reference is final, but the contents can change; the item count follows the list's size
     * at every call.
     */
    public final ArrayList<ImageItem> items = new ArrayList<>();

    public StoreAdapter(Context context, StoreBgActivity.ImageSelectListener changeImage) {
        this.context = context;
        this.changeImage = changeImage;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(StoreViewHolder storeViewHolder, int i) {
        // This read sits outside the try, so an out-of-range position throws to the RecyclerView
        // instead of being reported.
        final ImageItem imageItem = this.items.get(i);
        try {
            ImageView imageView = storeViewHolder.itemView.findViewById(R.id.storeimage);
            // Glide uses the application context, so the load is not tied to the activity's
            // lifecycle.
            Glide.with(storeViewHolder.adapter.context.getApplicationContext()).load(imageItem.value).into(imageView);
            storeViewHolder.itemView.setOnClickListener(new ItemClickListener(storeViewHolder, imageItem));
        } catch (Exception e) {
            String tag = "FrameItem - MyViewHolder";
            // A failure is reported under this tag, and the row may be left without a click
            // handler.
            new ErrorReportTask().execute(tag, e.getLocalizedMessage());
        }
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing false lets the RecyclerView attach the row itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.store_item, viewGroup, false);
        return new StoreViewHolder(inflate);
    }

    public final class StoreViewHolder extends RecyclerView.ViewHolder {
        // The adapter that created this holder, reached by the click listener
        public final StoreAdapter adapter = StoreAdapter.this;

        public StoreViewHolder(View view) {
            super(view);
        }
    }
}
