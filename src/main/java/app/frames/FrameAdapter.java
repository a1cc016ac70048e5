/*
 * Supplies a RecyclerView with a fixed set of frame tiles. The constructor fills two resource-ID
 * arrays, onCreateViewHolder inflates frame_item, and onBindViewHolder sizes each tile from
 * AppConstant.baseWidth, sets the drawable at that position as its background and attaches a
 * FrameClickListener. The holder keeps a reference back to this adapter, which is how the listener
 * reaches navigateToNextScreen. The item count comes from backgroundIds, so the list never changes
 * after construction.
 */
package app.frames;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixritro.ganeshphotoframes.R;
import com.ixritro.ganeshphotoframes.SecondActivity;

/**
 * Shows one tile per entry in backgroundIds, and a tap passes that entry's position to
 * FrameClickListener.
 */
public final class FrameAdapter extends RecyclerView.Adapter {
  /**
   * Callback for tile taps. Listeners reach it through FrameViewHolder.adapter rather than holding
   * it directly.
   */
  public final SecondActivity.NavigateCallback navigateToNextScreen;

  public final Integer[] backgroundIds;

  /**
   * Parallel to backgroundIds, with 21 entries each and the same final drawable in both.
   */
  public final Integer[] thumbnailIds;

  public FrameAdapter(Context context, SecondActivity.NavigateCallback navigateToNextScreen) {
    this.navigateToNextScreen = navigateToNextScreen;
    this.backgroundIds = new Integer[] {
            R.drawable.bgs_01,
            R.drawable.bgs_02,
            R.drawable.bgs_03,
            R.drawable.bgs_04,
            R.drawable.bgs_05,
            R.drawable.bgs_06,
            R.drawable.bgs_07,
            R.drawable.bgs_08,
            R.drawable.bgs_09,
            R.drawable.bgs_10,
            R.drawable.bgs_11,
            R.drawable.bgs_12,
            R.drawable.bgs_13,
            R.drawable.bgs_14,
            R.drawable.bgs_15,
            R.drawable.bgs_16,
            R.drawable.bgs_17,
            R.drawable.bgs_18,
            R.drawable.bgs_19,
            R.drawable.bgs_20,
            R.drawable.morebg
    };
      this.thumbnailIds = new Integer[] {
              R.drawable.bg_01,
              R.drawable.bg_02,
              R.drawable.bg_03,
              R.drawable.bg_04,
              R.drawable.bg_05,
              R.drawable.bg_06,
              R.drawable.bg_07,
              R.drawable.bg_08,
              R.drawable.bg_09,
              R.drawable.bg_10,
              R.drawable.bg_11,
              R.drawable.bg_12,
              R.drawable.bg_13,
              R.drawable.bg_14,
              R.drawable.bg_15,
              R.drawable.bg_16,
              R.drawable.bg_17,
              R.drawable.bg_18,
              R.drawable.bg_19,
              R.drawable.bg_20,
              R.drawable.morebg
      };
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    // attachToRoot is false because the RecyclerView attaches the row itself.
    View v=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.frame_item, viewGroup, false);
    return new FrameViewHolder(v);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
    FrameViewHolder frameViewHolder=(FrameViewHolder)holder;
    // i runs from 0 to 20, because getItemCount returns backgroundIds.length.
    int return_id = backgroundIds[i];
    // Any exception while sizing or binding is passed to ErrorReportTask instead of being thrown,
    // so that tile is left partly bound.
    try {
      // Tiles are a fifth of AppConstant.baseWidth wide and 1.5 times as tall, e.g. a base width of
      // 1080 gives 216 by 324.
      int size = AppConstant.baseWidth / 5;
      RelativeLayout relativeLayout=frameViewHolder.itemView.findViewById(R.id.frameitem);
      relativeLayout.getLayoutParams().width = size;
      relativeLayout.getLayoutParams().height = (int) (size * 1.5d);
      ImageView imageView=frameViewHolder.itemView.findViewById(R.id.frame);
      imageView.getLayoutParams().width = size;
      imageView.getLayoutParams().height = (int) (1.5d * size);
      imageView.setBackgroundResource(return_id);
      // A new listener is set on every bind and replaces the old one, so a recycled view reports
      // its current position.
      frameViewHolder.itemView.setOnClickListener(new FrameClickListener(frameViewHolder, i));
    } catch (Exception e) {
      new ErrorReportTask().execute("FrameAdapter - MyViewHolder", e.getLocalizedMessage());
    }
  }

  @Override
  public int getItemCount() {
    return this.backgroundIds.length;
  }

  public final class FrameViewHolder extends RecyclerView.ViewHolder {
    /**
     * Exposes the outer adapter so a listener that holds only this holder can reach
     * navigateToNextScreen.
     */
    public final FrameAdapter adapter = FrameAdapter.this;

    public FrameViewHolder(View view) {
      super(view);
    }
  }
}
