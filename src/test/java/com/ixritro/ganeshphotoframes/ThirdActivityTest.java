/*
 * Robolectric tests that drive ThirdActivity through its views and then check the results. They
 * cover stickers picked from a list and then moved, zoomed, flipped and deleted by touch, border
 * colours, saving a JPEG that opens PhotoActivity, and text returned from TextActivity as a
 * sticker. Before each test, setUp writes a grey 200x150 JPEG into the cache directory and only
 * then builds the activity, which uses it as the frame background (the first test checks its
 * width). Tests click buttons and list tiles, replay touch gestures, and call idle so queued
 * main-looper work runs before views are read.
 */
package com.ixritro.ganeshphotoframes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.*;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import app.frames.AppConstant;
import app.photo.sticker.*;
import com.ixritro.stickerview.StickerView;
import java.io.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThirdActivityTest {
    ThirdActivity third;
    StickerView sv;

    @Before
    public void setUp() throws Exception {
        // Assigned before buildActivity, so the activity created afterwards sees 320.
        AppConstant.baseWidth = 320;
        Bitmap photo = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GRAY);
        // Must exist before the activity is built; the first test expects the frame background to
        // be this 200-pixel-wide picture.
        try (OutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "tempsave2.jpg"))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        third = Robolectric.buildActivity(ThirdActivity.class).setup().get();
        sv = third.findViewById(R.id.stickerview);
    }

    /**
     * Runs every task queued on the main looper, such as RecyclerView layout and binding, which
     * otherwise stays pending.
     */
    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void tile(int list, int pos) {
        // findViewHolderForAdapterPosition gives null until the list has laid out its items, so
        // queued layout runs first.
        idle();
        ((RecyclerView) third.findViewById(list)).findViewHolderForAdapterPosition(pos).itemView.performClick();
    }

    void touch(float x, float y, float x2, float y2) {
        touch(sv, x, y, x2, y2);
    }

    /**
     * One-finger gesture: down at (x, y), a single move to (x2, y2), up there; equal points make a
     * tap. All events carry time 0.
     */
    void touch(View view, float x, float y, float x2, float y2) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x2, y2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x2, y2, 0));
        idle();
    }

    Sticker addSticker(int pos) {
        third.findViewById(R.id.stickerBtn).performClick();
        tile(R.id.stickerRecyclerview, pos);
        idle();
        // Assumes picking a tile appends the new sticker, so the last entry is the one just added.
        return sv.stickers.get(sv.stickers.size() - 1);
    }

    @Test
    public void stickerIsAddedMovedScaledFlippedAndDeleted() {
        assertEquals(200, ((BitmapDrawable) third.findViewById(R.id.bgframe).getBackground()).getBitmap().getWidth());
        Sticker s = addSticker(6);
        // Picking a sticker closes the sticker panel.
        assertEquals(View.GONE, third.findViewById(R.id.sticker_layout).getVisibility());
        assertEquals(Color.YELLOW, ((BitmapDrawable) ((DrawableSticker) s).drawable).getBitmap().getPixel(24, 24));
        float[] c = s.getCenter();
        // A new sticker is centred horizontally in the StickerView, within one pixel.
        assertEquals(sv.getWidth() / 2f, c[0], 1);
        touch(c[0], c[1], c[0] + 30, c[1] + 20);
        assertEquals(c[0] + 30, s.getCenter()[0], 0.1);
        assertEquals(c[1] + 20, s.getCenter()[1], 0.1);
        c = s.getCenter();
        // Corners are read after the drag because the matrix moved them; the pairs used below are
        // delete (0,1), flip (2,3) and zoom (6,7).
        float[] k = s.getCorners();
        // zoom icon (right-bottom): twice as far from the centre and a quarter turn on
        touch(k[6], k[7], c[0] - 2 * (k[7] - c[1]), c[1] + 2 * (k[6] - c[0]));
        float[] v = {1, 0};
        // The unit x vector mapped through the matrix becomes (0, 2): scale 2 and a 90-degree
        // turn.
        s.matrix.mapVectors(v);
        assertEquals(0, v[0], 0.01);
        assertEquals(2, v[1], 0.01);
        k = s.getCorners();
        // Corners are read again after the zoom, then tapped in place, so each touch hits an icon
        // at its current spot.
        touch(k[2], k[3], k[2], k[3]);
        assertTrue(s.flipped);
        touch(k[0], k[1], k[0], k[1]);
        assertTrue(sv.stickers.isEmpty());
    }

    @Test
    public void tapOffStickerDeselectsAndReachesLayout() {
        addSticker(0);
        third.findViewById(R.id.borderBtn).performClick();
        // (2, 2) is in layoutforsaving's own coordinates, a spot away from the sticker, so the tap
        // lands outside it.
        touch(third.findViewById(R.id.layoutforsaving), 2, 2, 2, 2);
        assertNull(sv.currentSticker);
        assertEquals(View.GONE, third.findViewById(R.id.border_Layout).getVisibility());
    }

    @Test
    public void borderColourShowsAndNoneRemovesIt() {
        third.findViewById(R.id.borderBtn).performClick();
        tile(R.id.borderRecyclerview, 1);
        Drawable bg = third.findViewById(R.id.border).getBackground();
        assertEquals(ContextCompat.getColor(third, R.color.red50), ((ColorDrawable) bg).getColor());
        // Tile 0 drops the colour, so the background is no longer a ColorDrawable.
        tile(R.id.borderRecyclerview, 0);
        assertFalse(third.findViewById(R.id.border).getBackground() instanceof ColorDrawable);
    }

    @Test
    public void saveWritesJpegWithoutControlsAndOpensPhoto() throws Exception {
        Sticker s = addSticker(6);
        float[] k = s.getCorners();
        // Reopens the sticker panel, which picking a sticker had closed, so the save happens with
        // the panel open.
        third.findViewById(R.id.stickerBtn).performClick();
        idle();
        third.findViewById(R.id.saveBtn).performClick();
        Intent next = shadowOf(third).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), next.getComponent().getClassName());
        String path = next.getStringExtra("path");
        assertEquals(third.getExternalFilesDir(Environment.DIRECTORY_PICTURES), new File(path).getParentFile());
        byte[] jpeg = java.nio.file.Files.readAllBytes(new File(path).toPath());
        // A JPEG starts with FF D8 FF, the start-of-image marker and the first byte of the next
        // marker.
        assertEquals(0xFFD8FF, (jpeg[0] & 255) << 16 | (jpeg[1] & 255) << 8 | jpeg[2] & 255);
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // the 200x150 picture keeps its proportions inside the 12dp border margin, with the sticker panel open
        assertEquals(150f / 200, (saved.getHeight() - 24f) / (saved.getWidth() - 24f), 0.01);
        // Samples just inside the sticker's first corner, where the delete icon sits on screen.
        // Red and green above 200 mean the yellow sticker content was saved there and the icon was
        // not; the hex colour is the failure message.
        int px = saved.getPixel((int) k[0] + 3, (int) k[1] + 3);
        assertTrue(Integer.toHexString(px), Color.green(px) > 200 && Color.red(px) > 200);
    }

    @Test
    public void textComesBackAsColouredSticker() {
        third.findViewById(R.id.textBtn).performClick();
        Intent req = shadowOf(third).getNextStartedActivityForResult().intent;
        // The activity is built from the intent ThirdActivity sent, then its result is later
        // handed back through receiveResult.
        TextActivity text = Robolectric.buildActivity(TextActivity.class, req).setup().get();
        text.findViewById(R.id.done).performClick();
        // Done with no text shows a toast and keeps the screen open.
        assertEquals("Please enter text", ShadowToast.getTextOfLatestToast());
        assertFalse(text.isFinishing());
        text.textEditText.setText("Hi");
        // Lets the colour list lay out before its tile is read.
        idle();
        ((RecyclerView) text.findViewById(R.id.colorsRecyclerview)).findViewHolderForAdapterPosition(3).itemView.performClick();
        text.findViewById(R.id.fonts).performClick();
        idle();
        ((RecyclerView) text.findViewById(R.id.fontsRecyclerview)).findViewHolderForAdapterPosition(1).itemView.performClick();
        text.findViewById(R.id.done).performClick();
        assertTrue(text.isFinishing());
        Intent result = shadowOf(text).getResultIntent();
        assertEquals("GreatVibes-Regular.ttf", result.getStringExtra("TYPEFACE_NAME"));
        shadowOf(third).receiveResult(req, Activity.RESULT_OK, result);
        TextSticker t = (TextSticker) sv.stickers.get(0);
        assertEquals("Hi", t.text);
        // Colour tile 3 gives yellow.
        assertEquals(Color.YELLOW, t.textPaint.getColor());
    }

    @Test
    public void textWithoutColourChoiceComesBackInFirstPaletteColour() {
        third.findViewById(R.id.textBtn).performClick();
        Intent req = shadowOf(third).getNextStartedActivityForResult().intent;
        TextActivity text = Robolectric.buildActivity(TextActivity.class, req).setup().get();
        text.textEditText.setText("Hi");
        text.findViewById(R.id.done).performClick();
        shadowOf(third).receiveResult(req, Activity.RESULT_OK, shadowOf(text).getResultIntent());
        // With no colour tapped, the text comes back in red10.
        assertEquals(ContextCompat.getColor(text, R.color.red10), ((TextSticker) sv.stickers.get(0)).textPaint.getColor());
    }

    @Test
    public void blankTextAddsNoSticker() {
        third.findViewById(R.id.textBtn).performClick();
        Intent req = shadowOf(third).getNextStartedActivityForResult().intent;
        // The result is built by hand with whitespace-only text, without TextActivity; such text
        // yields no sticker.
        Intent result = new Intent().putExtra("TEXT", "  ").putExtra("TYPEFACE_NAME", "Pacifico-Regular.ttf");
        shadowOf(third).receiveResult(req, Activity.RESULT_OK, result);
        assertTrue(sv.stickers.isEmpty());
    }
}
