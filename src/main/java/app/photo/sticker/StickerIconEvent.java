package app.photo.sticker;

import android.view.MotionEvent;

import com.ixritro.stickerview.StickerView;

public interface StickerIconEvent {

    void onActionDown(StickerView view, MotionEvent event);

    void onActionMove(StickerView view, MotionEvent event);

    void onActionUp(StickerView view, MotionEvent event);
}
