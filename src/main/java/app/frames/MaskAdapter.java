/*
 * Supplies a RecyclerView with square tiles, where each position pairs a frame drawable with a
 * mask drawable. onBindViewHolder sizes each tile from AppConstant.baseWidth, shows the frame as
 * its background and attaches a MaskClickListener carrying both IDs. The listener forwards them to
 * the MaskSelectListener through MaskViewHolder.adapter. The item count comes from frameIds.
 */
package app.frames;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixritro.ganeshphotoframes.PhotoframeActivity;
import com.ixritro.ganeshphotoframes.R;

public final class MaskAdapter extends RecyclerView.Adapter {
  public final PhotoframeActivity.MaskSelectListener navigateToNextScreen;

  /**
   * Shown on the tile and passed on with the click.
   */
  public final Integer[] frameIds;

  /**
   * Indexed by the same position as frameIds, so it must be at least as long; both arrays have 20
   * entries.
   */
  public final Integer[] maskIds;

  public MaskAdapter(Context context, PhotoframeActivity.MaskSelectListener navigateToNextScreen){
    this.navigateToNextScreen = navigateToNextScreen;
    this.frameIds = new Integer[] {
              R.drawable.f_01,
              R.drawable.f_02,
              R.drawable.f_03,
              R.drawable.f_04,
              R.drawable.f_05,
              R.drawable.f_06,
              R.drawable.f_07,
              R.drawable.f_08,
              R.drawable.f_09,
              R.drawable.f_10,
              R.drawable.f_11,
              R.drawable.f_12,
              R.drawable.f_13,
              R.drawable.f_14,
              R.drawable.f_15,
              R.drawable.f_16,
              R.drawable.f_17,
              R.drawable.f_18,
              R.drawable.f_19,
              R.drawable.f_20
      };
    this.maskIds = new Integer[] {
            R.drawable.m_01,
            R.drawable.m_02,
            R.drawable.m_03,
            R.drawable.m_04,
            R.drawable.m_05,
            R.drawable.m_06,
            R.drawable.m_07,
            R.drawable.m_08,
            R.drawable.m_09,
            R.drawable.m_10,
            R.drawable.m_11,
            R.drawable.m_12,
            R.drawable.m_13,
            R.drawable.m_14,
            R.drawable.m_15,
            R.drawable.m_16,
            R.drawable.m_17,
            R.drawable.m_18,
            R.drawable.m_19,
            R.drawable.m_20
    };
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    View v=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mask_item, viewGroup, false);
    return new MaskViewHolder(v);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {

    MaskViewHolder maskViewHolder=(MaskViewHolder) holder;
    // These reads sit outside the try, so an out-of-range index throws here instead of being
    // reported.
    int return_id = frameIds[i];
    int mask_id = maskIds[i];
    try {
      // Square tiles, AppConstant.baseWidth divided by 3.5, e.g. 1080 gives 308.
      int size = (int) (AppConstant.baseWidth / 3.5);
      RelativeLayout relativeLayout=maskViewHolder.itemView.findViewById(R.id.maskitem);
      relativeLayout.getLayoutParams().width = size;
      relativeLayout.getLayoutParams().height = size;
      ImageView imageView = maskViewHolder.itemView.findViewById(R.id.frame);
      imageView.getLayoutParams().width = size;
      imageView.getLayoutParams().height = size;
      imageView.setBackgroundResource(return_id);
      // The listener captures the two resource IDs rather than the position.
      maskViewHolder.itemView.setOnClickListener(new MaskClickListener(maskViewHolder, return_id, mask_id));
    } catch (Exception e) {
      new ErrorReportTask().execute("MaskAdapter - MyViewHolder", e.getLocalizedMessage());
    }
  }

  @Override
  public int getItemCount() {
    // maskIds is not consulted here.
    return this.frameIds.length;
  }

  public final class MaskViewHolder extends RecyclerView.ViewHolder {
    // The owning adapter, reached by the click listener.
    final MaskAdapter adapter = MaskAdapter.this;

    public MaskViewHolder(View view) {
      super(view);
    }
  }
}
