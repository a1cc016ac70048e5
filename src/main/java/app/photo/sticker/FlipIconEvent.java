/*
 * An icon action that mirrors the selected sticker when the finger lifts off the icon.
 */
package app.photo.sticker;

import android.view.MotionEvent;

import com.ixritro.stickerview.StickerView;

public class FlipIconEvent implements StickerIconEvent {

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.flipCurrentSticker();
    }
}
