/*
 * Robolectric tests for MainActivity's menu. Each test gets a freshly built activity; a click
 * helper presses a view and returns the intent it started, and the tests check every menu button's
 * target and the exit dialog shown on back.
 */
package com.ixritro.ganeshphotoframes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own activity.
     */
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    Intent click(int id) {
        main.findViewById(id).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so each call sees only
        // the intent from its own click.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void menuButtonsStartTheirScreens() {
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Studio", click(R.id.appsBtn).getDataString());
        assertEquals("https://play.google.com/store/apps/details?id=" + main.getPackageName(), click(R.id.app_rating).getDataString());
        // Sharing goes through a chooser rather than a direct send intent.
        assertEquals(Intent.ACTION_CHOOSER, click(R.id.app_share).getAction());
        assertEquals(SecondActivity.class.getName(), click(R.id.startBtn).getComponent().getClassName());
        assertEquals(DrawActivity.class.getName(), click(R.id.draw_photo).getComponent().getClassName());
        assertEquals(AlbumActivity.class.getName(), click(R.id.saved_album).getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeExit() {
        main.onBackPressed();
        // Lets the dialog's posted show run before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.exitDialog.isShowing());
        // No closes the dialog and leaves the activity running.
        main.exitDialog.findViewById(R.id.noBtn).performClick();
        assertFalse(main.exitDialog.isShowing());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        // The second back press reuses exitDialog; yes then finishes the activity.
        main.exitDialog.findViewById(R.id.yesBtn).performClick();
        assertTrue(main.isFinishing());
    }
}
