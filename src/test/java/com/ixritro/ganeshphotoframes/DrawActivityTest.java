/*
 * Robolectric tests for DrawActivity opened from the main menu. setUp reaches it through the
 * draw_photo button and keeps its MyView drawing surface. The helpers send ten-step touch strokes,
 * render the surface into a bitmap and index its pixels. The tests cover the photo source dialog
 * with the gallery and crop round trip, every brush style, the eraser, the clean button and saving
 * into ThirdActivity.
 */
package com.ixritro.ganeshphotoframes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixritro.cropimage.CropImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawActivityTest {
    DrawActivity draw;
    MyView view;

    @Before
    public void openFromMainMenu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.draw_photo).performClick();
        draw = Robolectric.buildActivity(DrawActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Lets posted work such as the photo source dialog and layout finish before the tests
        // touch the view.
        idle();
        view = draw.findViewById(R.id.drwingView);
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends DOWN, ten MOVE events at even steps and UP. For example, (20,100) to (200,100) moves
     * through x = 38, 56, ... 200, all at y 100.
     */
    void stroke(int x0, int y0, int x1, int y1) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10f, y0 + (y1 - y0) * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /**
     * Draws only the MyView into a fresh transparent ARGB bitmap, so every pixel not painted by a
     * stroke reads 0 and the photo background behind it is not included.
     */
    int[] pixels() {
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        int[] p = new int[b.getWidth() * b.getHeight()];
        b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return p;
    }

    /**
     * Pixels are row-major, so (x, y) sits at y * width + x.
     */
    int at(int[] p, int x, int y) {
        return p[y * view.getWidth() + x];
    }

    void click(int id) {
        draw.findViewById(id).performClick();
    }

    @Test
    public void galleryPhotoIsCroppedIntoTheBackground() throws Exception {
        // Opening the screen shows the photo source dialog straight away.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        File picked = new File(draw.getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        dialog.findViewById(R.id.gallerybtn).performClick();
        assertFalse(dialog.isShowing());
        Intent pick = shadowOf(draw).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the gallery pick with a file URI, after which the activity is expected to start
        // the cropper.
        shadowOf(draw).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        Intent crop = shadowOf(draw).getNextStartedActivity();
        assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
        assertEquals(2, crop.getIntExtra("aspectX", 0));
        assertEquals(3, crop.getIntExtra("aspectY", 0));
        String path = crop.getStringExtra("image-path");
        // The cropper is handed a copy in the cache named photo2.jpg, with a fixed 2:3 aspect.
        assertEquals(new File(draw.getCacheDir(), "photo2.jpg").getAbsolutePath(), path);
        // The test writes the cropper's output itself, a 20x30 image at the requested path, in
        // place of running CropImage.
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        shadowOf(draw).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("image-path", path));
        Bitmap photo = ((BitmapDrawable) draw.findViewById(R.id.photo).getBackground()).getBitmap();
        // 20 by 30 matches what was written at the crop path and not the 40x60 pick, so the
        // background comes from the cropped file.
        assertEquals(20, photo.getWidth());
        assertEquals(30, photo.getHeight());
    }

    @Test
    public void eachStyleDrawsDifferentPixels() {
        // Holds a hash of each rendered drawing; the first entry is the blank surface.
        Set<Integer> drawings = new HashSet<>();
        drawings.add(Arrays.hashCode(pixels()));
        RecyclerView styles = draw.findViewById(R.id.stylesRecyclerview);
        for (int i = 0; i < 8; i++) {
            click(R.id.brushbtn);
            // Scrolling first makes the RecyclerView bind a holder at position i, so
            // findViewHolderForAdapterPosition does not return null.
            styles.scrollToPosition(i);
            idle();
            styles.findViewHolderForAdapterPosition(i).itemView.performClick();
            // Picking a style hides the style panel.
            assertEquals(View.GONE, draw.findViewById(R.id.drawstyleLayout).getVisibility());
            stroke(20, 100, 200, 100);
            // Set.add returns false on a repeat hash, so each style must give pixels unlike the
            // blank surface and unlike every earlier style.
            assertTrue("style " + i, drawings.add(Arrays.hashCode(pixels())));
            // Clearing after each stroke means each hash covers one style's stroke alone.
            click(R.id.cleanbtn);
        }
        // The last position clicked is 7 and the stored brush mode is expected to be 8.
        assertEquals(8, DrawActivity.Companion.getBrushMode());
    }

    @Test
    public void eraserRemovesDrawnPixels() {
        stroke(20, 100, 200, 100);
        assertNotEquals(0, at(pixels(), 120, 100));
        click(R.id.erasebtn);
        // A vertical erase at x 120 from y 50 to 150 crosses the horizontal stroke at (120,100).
        stroke(120, 50, 120, 150);
        int[] p = pixels();
        assertEquals(0, at(p, 120, 100));
        // (40,100) lies on the stroke but far from the eraser path, so it must keep its paint.
        assertNotEquals(0, at(p, 40, 100));
    }

    @Test
    public void cleanEmptiesTheDrawingAndKeepsThePhoto() {
        Drawable photo = draw.findViewById(R.id.photo).getBackground();
        stroke(20, 100, 200, 100);
        click(R.id.cleanbtn);
        // Every pixel must be back to 0, fully transparent.
        for (int px : pixels()) assertEquals(0, px);
        // assertSame checks that clean leaves the very same background Drawable on the photo view.
        assertSame(photo, draw.findViewById(R.id.photo).getBackground());
    }

    @Test
    public void saveWritesTempsaveAndOpensDecorating() throws Exception {
        stroke(20, 100, 200, 100);
        click(R.id.save);
        View layout = draw.findViewById(R.id.layoutforsaving);
        // The saved file in the cache must have the exact size of layoutforsaving, so the whole
        // layout is captured.
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(new File(draw.getCacheDir(), "tempsave2.jpg")));
        assertEquals(layout.getWidth(), saved.getWidth());
        assertEquals(layout.getHeight(), saved.getHeight());
        assertEquals(ThirdActivity.class.getName(), shadowOf(draw).getNextStartedActivity().getComponent().getClassName());
    }
}
