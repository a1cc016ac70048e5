/*
 * Robolectric tests for PhotoframeActivity, where the user picks a photo, crops it, tunes its
 * brightness, chooses a frame and mask, and moves or zooms it by touch. setUp fixes
 * AppConstant.baseWidth and removes any cached photo.jpg before building the screen. The tests
 * drive the gallery, crop and camera hand-offs through shadow results, send multi-pointer touch
 * events built by a helper, and check the composed bitmap that doneBtn stores in the static
 * SecondActivity.photoBitmap.
 */
package com.ixritro.ganeshphotoframes;

import static android.app.Activity.RESULT_OK;
import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.*;
import androidx.recyclerview.widget.RecyclerView;
import app.frames.AppConstant;
import app.frames.PhotoTouchListener;
import com.ixritro.cropimage.CropImage;
import java.io.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoframeActivityTest {
    PhotoframeActivity pf;

    @Before
    public void setUp() {
        // Static screen width fixed before the activity is built, so sizes that depend on it do
        // not depend on the test device.
        AppConstant.baseWidth = 320;
        // Deletes any cached photo so the activity starts without a photo from an earlier run.
        new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg").delete();
        pf = Robolectric.buildActivity(PhotoframeActivity.class).setup().get();
        idle();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    Intent next() {
        // Takes the next intent started for a result, which is what the gallery, crop and camera
        // buttons use.
        return shadowOf(pf).getNextStartedActivityForResult().intent;
    }

    /**
     * Casts straight to BitmapDrawable, so it needs a bitmap to be shown and fails otherwise.
     */
    Bitmap photo() { // the photo as shown
        return ((BitmapDrawable) ((ImageView) pf.findViewById(R.id.photo)).getDrawable()).getBitmap();
    }

    @Test
    public void galleryPhotoIsCroppedMaskedTunedAndReturned() throws Exception {
        File pick = new File(pf.getCacheDir(), "pick.png");
        Bitmap own = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // One flat colour, with red 40, so a brightness change is easy to measure at any pixel.
        own.eraseColor(Color.rgb(40, 80, 120));
        try (OutputStream out = new FileOutputStream(pick)) {
            own.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pf.findViewById(R.id.gallerybtn).performClick();
        Intent gallery = next();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(pf).receiveResult(gallery, RESULT_OK, new Intent().setData(Uri.fromFile(pick)));
        Intent crop = next();
        // Runs the real CropImage on the crop intent and feeds its result code and intent back to
        // the frame screen.
        CropImage cropper = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        idle();
        cropper.findViewById(R.id.saveBtn).performClick();
        shadowOf(pf).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertEquals(160, photo().getWidth()); // 80% of 200

        int before = photo().getPixel(10, 10);
        ((SeekBar) pf.findViewById(R.id.brightseekbar)).setProgress(90);
        // Progress 90 is expected to raise the red channel by more than 40 from its starting value
        // of about 40.
        assertTrue(Color.red(photo().getPixel(10, 10)) > Color.red(before) + 40);

        pf.findViewById(R.id.frameBtn).performClick();
        idle();
        ((RecyclerView) pf.findViewById(R.id.maskRecyclerView)).findViewHolderForAdapterPosition(1).itemView.performClick();
        pf.findViewById(R.id.doneBtn).performClick();
        assertEquals(RESULT_OK, shadowOf(pf).getResultCode());
        Bitmap done = SecondActivity.photoBitmap;
        // Near the corner, the result must show the frame's own top-left pixel, so the frame is
        // drawn over the photo.
        assertEquals(BitmapFactory.decodeResource(pf.getResources(), R.drawable.f_02).getPixel(0, 0), done.getPixel(2, 2));
        assertEquals(0, Color.alpha(done.getPixel(53, 53))); // outside m_02's circle
        // Inside the circle, the composed pixel equals the shown photo's pixel at the same place.
        assertEquals(photo().getPixel(100, 70), done.getPixel(100, 70));
    }

    @Test
    public void emptyCachedPhotoStillGivesAWorkingScreen() throws Exception {
        // An empty photo.jpg in the cache must not stop the activity from building its mask list.
        new File(pf.getCacheDir(), "photo.jpg").createNewFile(); // left by a failed gallery copy
        pf = Robolectric.buildActivity(PhotoframeActivity.class).setup().get();
        pf.findViewById(R.id.frameBtn).performClick();
        assertEquals(android.view.View.VISIBLE, pf.findViewById(R.id.masklayout).getVisibility());
        assertNotNull(((RecyclerView) pf.findViewById(R.id.maskRecyclerView)).getAdapter());
    }

    // sends the photo an event with a pointer at each (x, y) pair
    void touch(int action, float... xy) {
        // Takes (x, y) pairs, one pointer per pair, with pointer ids 0, 1, 2 and so on.
        int n = xy.length / 2;
        PointerProperties[] p = new PointerProperties[n];
        PointerCoords[] c = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            p[i] = new PointerProperties();
            p[i].id = i;
            c[i] = new PointerCoords();
            c[i].x = xy[2 * i];
            c[i].y = xy[2 * i + 1];
        }
        // Builds the event with one pointer per pair and zero or unit values for the remaining
        // fields, and sends it straight to the photo view.
        pf.findViewById(R.id.photo).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void dragMovesAndPinchZoomsThePhoto() {
        float[] v = new float[9];
        touch(ACTION_DOWN, 10, 10);
        touch(ACTION_MOVE, 30, 40);
        PhotoTouchListener.matrix.getValues(v);
        // A one-finger move from (10,10) to (30,40) translates the matrix by 20 and 30.
        assertEquals(20, v[Matrix.MTRANS_X], 0.01);
        assertEquals(30, v[Matrix.MTRANS_Y], 0.01);

        touch(ACTION_UP, 30, 40);
        touch(ACTION_DOWN, 100, 100);
        // ACTION_POINTER_DOWN with pointer index 1 shifted into the action bits adds a second
        // finger at (200,100), 100 pixels from the first.
        touch(ACTION_POINTER_DOWN | (1 << ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
        touch(ACTION_MOVE, 50, 100, 250, 100);
        PhotoTouchListener.matrix.getValues(v);
        // The fingers move to 50 and 250, 200 pixels apart, so the span doubles and the scale
        // becomes 2.
        assertEquals(2, v[Matrix.MSCALE_X], 0.01);
        // The listener's static matrix must also be the image matrix the view draws with.
        assertEquals(PhotoTouchListener.matrix, ((ImageView) pf.findViewById(R.id.photo)).getImageMatrix());
    }

    @Test
    public void cameraPhotoReachesCropThroughFileProvider() throws Exception {
        pf.findViewById(R.id.camerabtn).performClick();
        Intent camera = next();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is told to write to a content URI for cache/photo.jpg under the app's file
        // provider authority.
        assertEquals("content://" + pf.getString(R.string.file_provider_authorities) + "/cache/photo.jpg", out.toString());
        // Writes the picture through that URI, as a camera app would.
        try (OutputStream o = pf.getContentResolver().openOutputStream(out)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        // A camera returns no data intent, so the activity must read the file it gave out.
        shadowOf(pf).receiveResult(camera, RESULT_OK, null);
        Intent crop = next();
        assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
        // A width of 30 shows the crop was handed the camera's picture.
        assertEquals(30, BitmapFactory.decodeFile(crop.getStringExtra("image-path")).getWidth());
    }
}
