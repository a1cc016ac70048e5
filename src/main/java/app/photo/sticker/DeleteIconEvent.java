/*
 * An icon action that removes the selected sticker from the view when the finger lifts off the
 * icon.
 */
package app.photo.sticker;

import android.view.MotionEvent;

import com.ixritro.stickerview.StickerView;

public class DeleteIconEvent implements StickerIconEvent {

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.removeCurrentSticker();
    }
}
