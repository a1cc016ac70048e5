/*
 * Robolectric tests for the saved-photo album and the single-photo viewer. Helpers write test
 * JPEGs into the app's external Pictures folder with chosen widths and timestamps, and read back
 * the width of the bitmap PhotoActivity shows, so each image's width tells which file is on
 * screen. The tests cover ordering and opening from the album, a photo that appears only after the
 * viewer opened, a photo that never appears, and an album whose shared AppConstant.names list
 * already held a stale entry.
 */
package com.ixritro.ganeshphotoframes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.frames.AppConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumActivityTest {
    /**
     * The folder the album is expected to list; every test JPEG is written here.
     */
    File pictures = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);

    /**
     * Each file is 20 pixels tall, and its width is the only thing that tells files apart when
     * shownWidth reads the displayed bitmap back.
     */
    File jpeg(String name, int width, long time) throws Exception {
        File file = new File(pictures, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Sets the file's modified time so the tests control which photo counts as newer.
        file.setLastModified(time);
        return file;
    }

    static int shownWidth(PhotoActivity photo) {
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) photo.findViewById(R.id.photoView)).getDrawable();
        // Returns 0 when no drawable is set yet, which the late and missing photo tests use as
        // "nothing shown".
        return shown == null ? 0 : shown.getBitmap().getWidth();
    }

    /**
     * Opens PhotoActivity directly on a path; home chooses whether the home button returns to
     * MainActivity or just finishes.
     */
    static PhotoActivity photo(String path, boolean home) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class).putExtra("path", path).putExtra("home", home);
        return Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
    }

    @Test
    public void albumListsNewestFirstAndOpensPhoto() throws Exception {
        // The newer file has both the later timestamp and the later name, so the expected
        // newest-first order holds whichever of the two the album sorts by.
        File older = jpeg("20240101000000.jpg", 30, 1_000_000_000L);
        File newer = jpeg("20240102000000.jpg", 40, 2_000_000_000L);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.saved_album).performClick();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // AppConstant.names is shared static state filled by the album, holding full paths with
        // the newest first.
        assertEquals(Arrays.asList(newer.getPath(), older.getPath()), AppConstant.names);
        RecyclerView grid = album.findViewById(R.id.albumRecyclerView);
        assertEquals(2, grid.getChildCount());
        // Child 1 is the second entry, the older 30-pixel-wide file, so the viewer should show a
        // bitmap 30 wide.
        grid.getChildAt(1).performClick();
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
        assertEquals(30, shownWidth(photo));
        photo.findViewById(R.id.homeBtn).performClick();
        assertTrue(photo.isFinishing());
        // Opened from the album without the home flag, the home button only finishes and starts
        // nothing.
        assertNull(shadowOf(photo).getNextStartedActivity());
    }

    @Test
    public void photoSavedLateStillShowsAndHomeGoesToMain() throws Exception {
        PhotoActivity photo = photo(new File(pictures, "late.jpg").getPath(), true);
        // The file does not exist yet, so nothing is shown.
        assertEquals(0, shownWidth(photo));
        jpeg("late.jpg", 50, 1_000_000_000L);
        // Half a second of main-looper time is expected to be enough for the viewer's retry to
        // find the file written after it opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(50, shownWidth(photo));
        photo.findViewById(R.id.homeBtn).performClick();
        Intent home = shadowOf(photo).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // With home set, the viewer starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void missingPhotoStopsAfterFiveTries() {
        PhotoActivity photo = photo(new File(pictures, "never.jpg").getPath(), false);
        // Ten seconds of looper time would allow many retries, yet counter must stop at 5, so the
        // retrying has a fixed limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(5, photo.counter);
        assertEquals(0, shownWidth(photo));
    }

    @Test
    public void emptyAlbumShowsEmptyGrid() {
        // Leaves a stale entry in the shared list; with no files in the folder, the album must
        // still show zero items, so the list is expected to be rebuilt.
        AppConstant.names.add("stale.jpg");
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        assertEquals(0, ((RecyclerView) album.findViewById(R.id.albumRecyclerView)).getAdapter().getItemCount());
    }
}
