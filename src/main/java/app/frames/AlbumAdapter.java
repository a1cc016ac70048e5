/*
 * Shows a grid of album images whose file paths come from the shared static list
 * AppConstant.names. onCreateViewHolder inflates album_item. onBindViewHolder sizes the cell from
 * AppConstant.baseWidth, loads the file at the item's path as the cell background, and attaches an
 * AlbumClickListener. That listener reaches the navigator given at construction through the
 * holder's adapter reference and passes it the path. Any exception during binding is sent to
 * ErrorReportTask rather than thrown.
 */
package app.frames;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixritro.ganeshphotoframes.AlbumActivity;
import com.ixritro.ganeshphotoframes.R;

public final class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {
    public final Context context;
    public final AlbumActivity.AlbumNavigator navigator;

    public AlbumAdapter(Context context, AlbumActivity.AlbumNavigator navigateToNextScreen) {
        this.context = context;
        this.navigator = navigateToNextScreen;
    }

    @Override
    public int getItemCount() {
        // The count is read live from the shared static list on every call, so it always reflects
        // whatever that list holds at the moment.
        return AppConstant.names.size();
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder albumViewHolder, int i) {
        final String path = AppConstant.names.get(i);
        try {
            // The cell is just under a third of the base width and 1.5 times as tall. For example,
            // baseWidth 1080 gives (int) 332.3 = 332 px wide and (int) 498.0 = 498 px high.
            int size = (int) (AppConstant.baseWidth / 3.25);
            RelativeLayout relativeLayout = albumViewHolder.itemView.findViewById(R.id.albumitem);
            relativeLayout.getLayoutParams().width = size;
            int height = (int) (size * 1.5);
            relativeLayout.getLayoutParams().height = height;
            ImageView imageView = albumViewHolder.itemView.findViewById(R.id.photo);
            // The image gets the same box as its container, so the background fills the whole
            // cell.
            imageView.getLayoutParams().width = size;
            imageView.getLayoutParams().height = height;
            Context holderContext = albumViewHolder.adapter.context;
            Resources resources = holderContext.getResources();
            // Decodes the file at this path on the calling thread on every bind. Using it as a
            // background stretches it to the sized box.
            imageView.setBackground(new BitmapDrawable(resources, path));
            // A new listener is made on each bind and captures this row's path, so a recycled
            // holder reports its current item rather than an earlier one.
            albumViewHolder.itemView.setOnClickListener(new AlbumClickListener(albumViewHolder, path));
        } catch (Exception e) {
            String tag = "AlbumAdapter - MyViewHolder";
            new ErrorReportTask().execute(tag, e.getLocalizedMessage());
        }
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.album_item, viewGroup, false);
        return new AlbumViewHolder(inflate);
    }

    /**
     * A non-static inner class, so each holder is tied to the adapter instance that created it.
     * Views are not cached here and are looked up on each bind.
     */
    public final class AlbumViewHolder extends RecyclerView.ViewHolder {
        // The adapter that created this holder, reached by the click listener
        public final AlbumAdapter adapter = AlbumAdapter.this;

        public AlbumViewHolder(View view) {
            super(view);
        }
    }
}
