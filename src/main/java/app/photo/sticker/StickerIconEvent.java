package app.photo.sticker;

import android.view.MotionEvent;

import com.ixritro.stickerview.StickerView;

/** What an icon does on the selected sticker; each event overrides the steps it acts on. */
public interface StickerIconEvent {

    default void onActionDown(StickerView view, MotionEvent event) {
    }

    default void onActionMove(StickerView view, MotionEvent event) {
    }

    default void onActionUp(StickerView view, MotionEvent event) {
    }
}
