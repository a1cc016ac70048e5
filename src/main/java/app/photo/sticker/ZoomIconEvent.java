/*
 * An icon action that zooms and rotates the selected sticker on every move while the finger drags
 * the icon.
 */
package app.photo.sticker;

import android.view.MotionEvent;

import com.ixritro.stickerview.StickerView;

public class ZoomIconEvent implements StickerIconEvent {

    @Override
    public void onActionMove(StickerView view, MotionEvent event) {
        view.zoomAndRotateCurrentSticker(event);
    }
}
