/*
 * Robolectric test that walks the whole framing flow from MainActivity through SecondActivity. It
 * picks a built-in background tile, then a store tile that returns a background URL loaded over
 * HTTP from a local FramesServer, then a photo from PhotoframeActivity, and finally saves and
 * checks what ThirdActivity receives.
 */
package com.ixritro.ganeshphotoframes;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import frames.server.FramesServer;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SecondActivityTest {
    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Assumes the drawable is a BitmapDrawable and fails on any other kind.
     */
    Bitmap bitmap(Object drawable) {
        return ((BitmapDrawable) drawable).getBitmap();
    }

    @Test
    public void framesAPhotoOverAChosenBackground() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.startBtn).performClick();
        SecondActivity second = Robolectric.buildActivity(SecondActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        RecyclerView tiles = second.findViewById(R.id.frameRecyclerView);
        ImageView bg = second.findViewById(R.id.background);
        tiles.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Drawables from the same resource share a ConstantState, so this checks that tile 2 set
        // bgs_03 as the background.
        assertSame(second.getDrawable(R.drawable.bgs_03).getConstantState(), bg.getBackground().getConstantState());

        tiles.scrollToPosition(20);
        // Lets the RecyclerView bind position 20 so its holder can be found.
        idle();
        tiles.findViewHolderForAdapterPosition(20).itemView.performClick();
        Intent store = shadowOf(second).getNextStartedActivityForResult().intent;
        // Tile 20 opens the category store for a result rather than setting a background.
        assertEquals(CategoryActivity.class.getName(), store.getComponent().getClassName());
        // Serves files from stubs/server/data; the test later compares against a file in that
        // folder with the same name as the returned URL.
        FramesServer server = FramesServer.start(new File("stubs/server/data"));
        try {
            shadowOf(second).receiveResult(store, RESULT_OK,
                    new Intent().putExtra("bgurl", "https://frames.example/data/bg_flowers1.png"));
            // Waits up to 200 times 50 ms, 10 seconds, for the download, idling the main looper
            // each time so the result can be delivered.
            for (int i = 0; i < 200 && bg.getDrawable() == null; i++) {
                Thread.sleep(50);
                idle();
            }
        } finally {
            // Stopped in finally so the server does not stay up when the wait throws.
            server.stop();
        }
        assertEquals(BitmapFactory.decodeFile("stubs/server/data/bg_flowers1.png").getPixel(0, 0),
                bitmap(bg.getDrawable()).getPixel(0, 0));

        second.findViewById(R.id.photoBtn).performClick();
        Intent photo = shadowOf(second).getNextStartedActivityForResult().intent;
        PhotoframeActivity frame = Robolectric.buildActivity(PhotoframeActivity.class, photo).setup().get();
        idle();
        frame.findViewById(R.id.doneBtn).performClick();
        shadowOf(second).receiveResult(photo, shadowOf(frame).getResultCode(), shadowOf(frame).getResultIntent());
        // The photo view must show the very same bitmap object the frame screen stored in
        // SecondActivity.photoBitmap.
        assertSame(SecondActivity.photoBitmap, bitmap(((ImageView) second.findViewById(R.id.photo)).getDrawable()));

        second.findViewById(R.id.saveBtn).performClick();
        Bitmap saved = BitmapFactory.decodeFile(new File(second.getCacheDir(), "tempsave2.jpg").getPath());
        // The saved image is as wide as the screen in pixels.
        assertEquals(main.getResources().getDisplayMetrics().widthPixels, saved.getWidth());
        Intent next = shadowOf(second).getNextStartedActivity();
        ThirdActivity third = Robolectric.buildActivity(ThirdActivity.class, next).setup().get();
        // ThirdActivity's frame background has the height of the saved image.
        assertEquals(saved.getHeight(), bitmap(third.findViewById(R.id.bgframe).getBackground()).getHeight());
    }
}
