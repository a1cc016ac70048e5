/*
 * Robolectric tests for the CropImage screen. setUp writes a 300x200 image whose left half is
 * black and right half is blue, then opens the cropper on that file with a 2:3 aspect. The tests
 * move and resize the crop box with touch drags on the CropView, press save or cancel, and check
 * the result code, the returned path and the pixels written back into the same file.
 */
package com.ixritro.cropimage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.os.Looper;
import android.view.MotionEvent;
import com.ixritro.ganeshphotoframes.R;
import java.io.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageTest {
    /**
     * Used both as the cropper's input and as the file its result is checked in, since the test
     * expects the crop to be written back to this same path.
     */
    File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop.jpg");
    CropImage crop;
    CropImage.CropView view;

    @Before
    public void setUp() throws Exception {
        Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        // A new Paint is opaque black by default, so x 0..149 turns black and x 150..299 stays
        // blue.
        new Canvas(b).drawRect(0, 0, 150, 200, new Paint()); // black left half
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the black and blue halves keep their exact colours for the pixel
            // check.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent in = new Intent().putExtra("image-path", file.getPath()).putExtra("aspectX", 2).putExtra("aspectY", 3);
        crop = Robolectric.buildActivity(CropImage.class, in).setup().get();
        // Runs posted main-thread work so the CropView has its layout, scale and offsets before
        // drag reads them.
        shadowOf(Looper.getMainLooper()).idle();
        view = crop.findViewById(R.id.cropView);
    }

    // drags between two points given in image pixels
    void drag(float x, float y, float x2, float y2) {
        // Turns image pixels into view coordinates as left0 + x * scale, so a drag can be written
        // in the image's own units. Only DOWN and MOVE are sent, so each call starts a new
        // gesture.
        float s = view.scale(), l = view.left0(), t = view.top0();
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, l + x * s, t + y * s, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, l + x2 * s, t + y2 * s, 0));
    }

    @Test
    public void movedAndResizedCropKeepsAspectAndIsWrittenBack() {
        drag(150, 100, 250, 100);     // 2:3 box (97..203 x 20..180) to the right edge
        // With the box pushed against the right edge, its top-left corner is pulled inward while
        // the bottom-right corner stays put.
        drag(193.3f, 20, 250, 60);    // top left corner in, bottom right stays
        crop.findViewById(R.id.saveBtn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertEquals(file.getPath(), shadowOf(crop).getResultIntent().getStringExtra("image-path"));
        Bitmap out = BitmapFactory.decodeFile(file.getPath());
        // 50 by 75 is exactly 2:3, so the resized box kept the requested aspect.
        assertEquals(50, out.getWidth());
        assertEquals(75, out.getHeight());
        // The box now lies right of x 150, in the blue half, so even a pixel near the corner is
        // expected to be strongly blue.
        assertTrue(Color.blue(out.getPixel(2, 2)) > 200);
    }

    @Test
    public void cancelReturnsCanceled() {
        // Cancel alone, with no drag, is expected to report RESULT_CANCELED.
        crop.findViewById(R.id.cancelBtn).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
    }
}
