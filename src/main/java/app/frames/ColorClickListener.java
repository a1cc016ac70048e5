/*
 * Applies the color at a fixed position in the adapter's color list to the text screen. It stores
 * the value in the activity's colorCode and sets it as the edit text's color, so the saved value
 * and what is shown stay the same.
 */
package app.frames;

import android.view.View;

import com.ixritro.ganeshphotoframes.TextActivity;

public class ColorClickListener implements View.OnClickListener {
    public final TextActivity.ColorAdapter colorSelector;
    public final int position;

    public ColorClickListener(TextActivity.ColorAdapter colorSelector, int position) {
        this.colorSelector = colorSelector;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.colorSelector.activity.colorCode = this.colorSelector.colors.get(this.position).intValue();
        this.colorSelector.activity.textEditText.setTextColor(this.colorSelector.colors.get(this.position).intValue());
    }
}
