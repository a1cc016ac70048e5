/*
 * Forwards a tap on an album cell to the owning adapter's navigator with the image path captured
 * at bind time.
 */
package app.frames;

import android.view.View;

public final class AlbumClickListener implements View.OnClickListener {
    public final AlbumAdapter.AlbumViewHolder holder;
    public final String path;

    public AlbumClickListener(AlbumAdapter.AlbumViewHolder holder, String path) {
        this.holder = holder;
        this.path = path;
    }

    @Override
    public final void onClick(View view) {
        this.holder.adapter.navigator.navigate(path);
    }
}
