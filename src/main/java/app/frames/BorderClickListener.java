/*
 * Reports a border choice to the owning adapter's sticker listener. Type 0 sends the transparent
 * drawable resource id, and any other type sends the stored color value unchanged.
 */
package app.frames;

import android.view.View;

import com.ixritro.ganeshphotoframes.R;
import com.ixritro.ganeshphotoframes.ThirdActivity;

public final class BorderClickListener implements View.OnClickListener {
    public final BorderAdapter.BorderViewHolder holder;
    public final int type;
    public final int color;

    public BorderClickListener(BorderAdapter.BorderViewHolder holder, int type, int color) {
        this.holder = holder;
        this.type = type;
        this.color = color;
    }

    @Override
    public final void onClick(View view) {
        ThirdActivity.StickerListener stickerPicker;
        int drawable;
        if (this.type == 0) {
            stickerPicker = this.holder.adapter.stickerPicker;
            drawable = R.drawable.transparent_25x25;
        } else {
            stickerPicker = this.holder.adapter.stickerPicker;
            drawable = this.color;
        }
        // Both branches read the same listener; only the int passed to onBorderSelected differs.
        stickerPicker.onBorderSelected(drawable);
    }
}
