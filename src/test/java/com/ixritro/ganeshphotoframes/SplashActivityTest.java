/*
 * Robolectric tests for SplashActivity with a local FramesServer serving a temporary folder. Each
 * launch writes apps.json, runs the splash, waits for its view report POSTs, then follows it to
 * MainActivity. The tests check the report fields, the apps list loaded into the shared
 * AppConstant.items and shown in the exit dialog, the case with no network, and an error report
 * for a bad entry.
 */
package com.ixritro.ganeshphotoframes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.frames.AppConstant;
import frames.server.FramesServer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Two app entries, each with name, store URL, icon URL and datetime.
     */
    static final String APPS = "[{\"appname\":\"Alpha\",\"appurl\":\"https://frames.example/a\",\"iconurl\":\"https://frames.example/data/a.png\",\"datetime\":\"1\"},"
            + "{\"appname\":\"Beta\",\"appurl\":\"https://frames.example/b\",\"iconurl\":\"https://frames.example/data/b.png\",\"datetime\":\"2\"}]";
    FramesServer server;
    File data;

    @Before
    public void setUp() throws Exception {
        // A fresh folder per test, so the served apps.json and the recorded POSTs start empty.
        data = Files.createTempDirectory("frames").toFile();
        server = FramesServer.start(data);
    }

    @After
    public void tearDown() {
        // Runs after each test, so each test's server is stopped.
        server.stop();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    List<Map<String, String>> await(String path, int count) throws Exception {
        // Polls up to 100 times 100 ms, 10 seconds, until at least count POSTs reach path. The
        // main looper is idled between polls so callbacks can run, and whatever arrived is
        // returned even if short.
        for (int i = 0; i < 100 && server.posts(path).size() < count; i++) {
            Thread.sleep(100);
            idle();
        }
        return server.posts(path);
    }

    // Runs the splash screen with the given apps list and opens the MainActivity it starts.
    MainActivity launch(String apps, int views) throws Exception {
        // Overwrites the served apps list before the splash is built.
        Files.write(new File(data, "apps.json").toPath(), apps.getBytes("UTF-8"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // views counts every view report sent to this server during the test, so a second launch
        // in the same test passes 2.
        assertEquals(views, await("/data/view.php", views).size());
        idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself once it has started MainActivity.
        assertTrue(splash.isFinishing());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    @Test
    public void startLoadsAppsOnceAndShowsThemInExitDialog() throws Exception {
        MainActivity main = launch(APPS, 1);
        Map<String, String> view = server.posts("/data/view.php").get(0);
        // The reported app name carries " (1.0)" after the app's name, and the package name is
        // sent as well.
        assertEquals(main.getString(R.string.app_name) + " (1.0)", view.get("appname"));
        assertEquals(main.getPackageName(), view.get("packagename"));
        assertEquals(2, AppConstant.items.size());
        main.onBackPressed();
        idle();
        assertTrue(main.exitDialog.isShowing());
        RecyclerView grid = main.exitDialog.findViewById(R.id.appsRecyclerView);
        // One row per loaded app.
        assertEquals(2, grid.getChildCount());
        assertEquals("Alpha", ((TextView) grid.getChildAt(0).findViewById(R.id.appname)).getText().toString());
        grid.getChildAt(1).performClick();
        // Tapping the second row opens Beta's app URL.
        assertEquals("https://frames.example/b", shadowOf(main).getNextStartedActivity().getDataString());

        launch(APPS, 2);
        assertEquals("Beta", AppConstant.items.get(1).name);
        // Running the splash again keeps two items, so the list is not appended twice.
        assertEquals(2, AppConstant.items.size());
    }

    @Test
    public void networkDownStillReachesMainWithoutDownload() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // No active network: the splash must still reach MainActivity.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Zero expected views makes await return at once.
        launch(APPS, 0);
        // A second of real time gives any request still in flight a chance to show up before the
        // checks.
        Thread.sleep(1000);
        assertTrue(AppConstant.items.isEmpty());
        assertTrue(server.posts("/data/view.php").isEmpty());
    }

    @Test
    public void caughtErrorIsReported() throws Exception {
        // The entry has only a name, and the failure caught while parsing is expected to be posted
        // to error.php with this tag.
        launch("[{\"appname\":\"NoUrl\"}]", 1);
        assertEquals("LoadData-parsingJsonData()", await("/data/error.php", 1).get(0).get("tag"));
    }
}
