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

/**
 * Lists album images from the shared AppConstant.names paths; the item count follows that list at
 * every call.
 */
public final class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {
    public final Context context;
    public final AlbumActivity.AlbumNavigator navigator;

    public AlbumAdapter(Context context, AlbumActivity.AlbumNavigator navigateToNextScreen) {
        this.context = context;
        this.navigator = navigateToNextScreen;
    }

    @Override
    public int getItemCount() {
        return AppConstant.names.size();
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder albumViewHolder, int i) {
        // Fetched outside the try, so a list shrunk after the count was taken throws here.
        final String path = AppConstant.names.get(i);
        try {
            int size = (int) (AppConstant.baseWidth / 3.25);
            View view = albumViewHolder.itemView;
            RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.albumitem);
            relativeLayout.getLayoutParams().width = size;
            View view2 = albumViewHolder.itemView;
            RelativeLayout relativeLayout2 = (RelativeLayout) view2.findViewById(R.id.albumitem);
            // Cells are portrait at 3:2; with baseWidth 1080 size is 332 and height 498.
            int height = (int) (size * 1.5);
            relativeLayout2.getLayoutParams().height = height;
            View view3 = albumViewHolder.itemView;
            ImageView imageView = (ImageView) view3.findViewById(R.id.photo);
            imageView.getLayoutParams().width = size;
            View view4 = albumViewHolder.itemView;
            ImageView imageView2 = (ImageView) view4.findViewById(R.id.photo);
            imageView2.getLayoutParams().height = height;
            View view5 = albumViewHolder.itemView;
            ImageView imageView3 = (ImageView) view5.findViewById(R.id.photo);
            Context holderContext = albumViewHolder.adapter.context;
            Resources resources = holderContext.getResources();
            // Loads the file at the path as the background, decoded in full on every bind.
            imageView3.setBackground(new BitmapDrawable(resources, path));
            // The path string is the click payload, not the position.
            albumViewHolder.itemView.setOnClickListener(new AlbumClickListener(albumViewHolder, path));
        } catch (Exception e) {
            String tag = "AlbumAdapter - MyViewHolder";
            new ErrorReportTask().execute(tag, e.getLocalizedMessage());
        }
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.album_item, viewGroup, false);
        return new AlbumViewHolder(inflate);
    }

    public final class AlbumViewHolder extends RecyclerView.ViewHolder {
        // The adapter that created this holder, reached by the click listener
        public final AlbumAdapter adapter = AlbumAdapter.this;

        public AlbumViewHolder(View view) {
            super(view);
        }
    }
}
