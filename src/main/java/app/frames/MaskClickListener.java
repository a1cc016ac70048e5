/*
 * Forwards a tap on a mask tile to the adapter's MaskSelectListener, passing the frame and mask
 * drawable IDs captured when the tile was bound.
 */
package app.frames;

import android.view.View;

public final class MaskClickListener implements View.OnClickListener {
  public final int frameId;
  public final int maskId;
  public final MaskAdapter.MaskViewHolder viewHolder;

  @Override
  public final void onClick(View view) {
    this.viewHolder.adapter.navigateToNextScreen.onMaskSelected(this.frameId, this.maskId);
  }

  public MaskClickListener(MaskAdapter.MaskViewHolder holder, int frameId, int maskId) {
    this.viewHolder = holder;
    this.frameId = frameId;
    this.maskId = maskId;
  }
}
