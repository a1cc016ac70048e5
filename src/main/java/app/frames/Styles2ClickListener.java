package app.frames;

import android.view.View;

/**
 * Reports the tapped style position to the drawing screen's style listener.
 */
public final class Styles2ClickListener implements View.OnClickListener {
    public final Styles2Adapter.Styles2ViewHolder holder;
    public final int position;

    public Styles2ClickListener(Styles2Adapter.Styles2ViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        this.holder.adapter.selector.onStyleSelected(this.position);
    }
}
