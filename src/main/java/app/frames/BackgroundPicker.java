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
public final class BackgroundPicker extends RecyclerView.Adapter<BackgroundPicker.BackgroundPickerListener> {
    public final Context context;
    public final ThirdActivity.StickerListener stickerPicker;
    public final int[] colorIds = {0, R.color.red50, R.color.pink50, R.color.purple50, R.color.deepPurple50, R.color.teal50, R.color.green50, R.color.orange50};

    public BackgroundPicker(Context context, ThirdActivity.StickerListener stickerPicker) {
        this.context = context;
        this.stickerPicker = stickerPicker;
    }

    @Override
    public int getItemCount() {
        return colorIds.length;
    }

    @Override
    public BackgroundPickerListener onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new BackgroundPickerListener(LayoutInflater.from(context).inflate(R.layout.border_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(BackgroundPickerListener holder, int i) {
        ImageView tile = holder.itemView.findViewById(R.id.borderitem);
        tile.setBackgroundResource(i == 0 ? R.drawable.transparent_25x25 : colorIds[i]);
        holder.itemView.setOnClickListener(new BackgroundClickListener(holder, i == 0 ? 0 : 1, colorIds[i]));
    }

    public final class BackgroundPickerListener extends RecyclerView.ViewHolder {
        public final BackgroundPicker picker = BackgroundPicker.this;

        public BackgroundPickerListener(View view) {
            super(view);
        }
    }
}
