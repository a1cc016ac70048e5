/*
 * Applies one font to the text screen. It sets the given typeface on the activity's edit text and
 * records the name at the stored index of the adapter's fontNames. The typeface and the index must
 * therefore refer to the same font, or the saved name and the shown font differ.
 */
package app.frames;

import android.graphics.Typeface;
import android.view.View;

import com.ixritro.ganeshphotoframes.TextActivity;

public class FontClickListener implements View.OnClickListener {
    public final TextActivity.FontAdapter fontSelector;
    public final Typeface typeface;
    public final int index;

    public FontClickListener(TextActivity.FontAdapter fontSelector, Typeface typeface, int index) {
        this.fontSelector = fontSelector;
        this.typeface = typeface;
        this.index = index;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.fontSelector.activity.textEditText.setTypeface(this.typeface);
        this.fontSelector.activity.typefaceName = this.fontSelector.fontNames[this.index];
    }
}
