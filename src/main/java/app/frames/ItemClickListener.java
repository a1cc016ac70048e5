/*
 * Forwards a tap on a store item to the owning adapter's changeImage listener, passing the value
 * field of the ImageItem bound to that cell.
 */
package app.frames;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public final StoreAdapter.StoreViewHolder holder;
    public final ImageItem item;

    public ItemClickListener(StoreAdapter.StoreViewHolder holder, ImageItem imageItem) {
        this.holder = holder;
        this.item = imageItem;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.holder.adapter.changeImage.onItemSelected(this.item.value);
    }
}
