package app.photo.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/** A control drawn centred on one corner of the selected sticker (position as in getCorners). */
public class StickerIcon {
    public final Drawable drawable;
    public final int position;
    public StickerIconEvent iconEvent;

    public StickerIcon(Drawable drawable, int position) {
        this.drawable = drawable;
        this.position = position;
    }

    public int getRadius() {
        return drawable.getIntrinsicWidth() / 2;
    }

    public void draw(Canvas canvas, float x, float y) {
        int r = getRadius();
        drawable.setBounds((int) x - r, (int) y - r, (int) x + r, (int) y + r);
        drawable.draw(canvas);
    }
}
