/*
 * Binds eight fixed border tiles and gives each one a BorderClickListener that carries a type and
 * a value. That listener reports the pick to the ThirdActivity.StickerListener passed in here.
 */
package app.frames;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixritro.ganeshphotoframes.R;
import com.ixritro.ganeshphotoframes.ThirdActivity;

/**
 * ThirdActivity's border list: the first tile is no border, the others are colour swatches.
 */
public final class BorderAdapter extends RecyclerView.Adapter<BorderAdapter.BorderViewHolder> {
    public final Context context;
    public final ThirdActivity.StickerListener stickerPicker;
    /**
     * Slot 0 holds a placeholder 0; position 0 draws the transparent drawable instead, so that 0
     * is never used as a resource id.
     */
    public final int[] colorIds = {0, R.color.red50, R.color.pink50, R.color.purple50, R.color.deepPurple50, R.color.teal50, R.color.green50, R.color.orange50};

    public BorderAdapter(Context context, ThirdActivity.StickerListener stickerPicker) {
        this.context = context;
        this.stickerPicker = stickerPicker;
    }

    @Override
    public int getItemCount() {
        return colorIds.length;
    }

    @Override
    public BorderViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new BorderViewHolder(LayoutInflater.from(context).inflate(R.layout.border_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(BorderViewHolder holder, int i) {
        ImageView tile = holder.itemView.findViewById(R.id.borderitem);
        // This choice keeps setBackgroundResource from ever receiving the placeholder 0.
        tile.setBackgroundResource(i == 0 ? R.drawable.transparent_25x25 : colorIds[i]);
        // The type is 0 only for the first tile and 1 for every other tile. For example, position
        // 3 gives type 1 and R.color.purple50, a colour resource id that the listener passes on.
        holder.itemView.setOnClickListener(new BorderClickListener(holder, i == 0 ? 0 : 1, colorIds[i]));
    }

    public final class BorderViewHolder extends RecyclerView.ViewHolder {
        /**
         * Gives the click listener a path from the holder back to this adapter's stickerPicker.
         */
        public final BorderAdapter adapter = BorderAdapter.this;

        public BorderViewHolder(View view) {
            super(view);
        }
    }
}
