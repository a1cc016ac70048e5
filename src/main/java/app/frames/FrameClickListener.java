package app.frames;

import android.view.View;

/**
 * Passes the tapped tile's position to SecondActivity through the frame adapter's callback.
 */
public final class FrameClickListener implements View.OnClickListener {
    public final FrameAdapter.FrameViewHolder holder;
    public final int position;

    public FrameClickListener(FrameAdapter.FrameViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        this.holder.adapter.navigateToNextScreen.navigate(this.position);
    }
}
