/*
 * Forwards a tap on a style cell to the owning adapter's StyleListener with the position fixed at
 * bind time, rather than the drawable id.
 */
package app.frames;

import android.view.View;

public final class StylesClickListener implements View.OnClickListener {
    public final StylesAdapter.StylesViewHolder holder;
    public final int position;

    public StylesClickListener(StylesAdapter.StylesViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.holder.adapter.selector.onStyleSelected(this.position);
    }
}
