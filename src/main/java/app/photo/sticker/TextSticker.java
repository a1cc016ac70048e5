package app.photo.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/** Text in a box half the screen wide and a quarter high, sized by resizeText to fill it. */
public class TextSticker extends Sticker {
    public String text = "";
    public final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    public StaticLayout layout;
    public final int width, height;

    public TextSticker(Context context) {
        width = context.getResources().getDisplayMetrics().widthPixels / 2;
        height = width / 2;
        resizeText();
    }

    /** Takes the largest text size, down to 8 px, whose lines fit the box. */
    public void resizeText() {
        float size = height;
        do {
            textPaint.setTextSize(size);
            layout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, width).setAlignment(alignment).build();
            size -= 2;
        } while (layout.getHeight() > height && size >= 8);
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void drawContent(Canvas canvas) {
        canvas.translate(0, (height - layout.getHeight()) / 2f);
        layout.draw(canvas);
    }
}
