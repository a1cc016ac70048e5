/*
 * Forwards a tap on a sticker cell to the owning adapter's sticker listener with the drawable
 * resource id captured at bind time.
 */
package app.frames;

import android.view.View;

public final class StickerClickListener implements View.OnClickListener {
    public final StickerAdapter.StickerViewHolder holder;
    public final int stickerId;

    public StickerClickListener(StickerAdapter.StickerViewHolder holder, int stickerId) {
        this.holder = holder;
        this.stickerId = stickerId;
    }

    @Override
    public final void onClick(View view) {
        this.holder.adapter.stickerPicker.onStickerSelected(this.stickerId);
    }
}
