package app.frames;

import android.view.View;

/**
 * Passes the tapped tile's position to SecondActivity through the frame adapter's callback.
 */
public final class ItemClickListener2 implements View.OnClickListener {
    public final FrameAdapter2.FrameViewHolder holder;
    public final int position;

    public ItemClickListener2(FrameAdapter2.FrameViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        this.holder.adapter.navigateToNextScreen.navigate(this.position);
    }
}
