/*
 * Robolectric tests for the online background store: CategoryActivity lists categories,
 * StoreBgActivity lists one category's images, and a picked image URL is passed back as the bgurl
 * extra through both screens. Before each test a JSON file with the store data is written and its
 * path set in the firebase.database.json system property. The tests check the listed and skipped
 * categories, the interstitial ad being used once, the path with no network, and cancel on back.
 */
package com.ixritro.ganeshphotoframes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StoreBgActivityTest {
    /**
     * Base of every URL in the test data, reused in the checks.
     */
    static final String U = "https://frames.example/";

    @Before
    public void database() throws Exception {
        // Deleted when the JVM exits.
        File f = File.createTempFile("store", ".json");
        f.deleteOnExit();
        // The third category lacks its icon: it is left out, the others still load.
        Files.write(f.toPath(), ("{\"BgCategory\":{"
                + "\"a\":{\"categoryName\":\"gods\",\"categoryTitle\":\"Gods\",\"categoryIcon\":\"" + U + "i1.png\"},"
                + "\"b\":{\"categoryName\":\"flowers\",\"categoryTitle\":\"Flowers\",\"categoryIcon\":\"" + U + "i2.png\"},"
                + "\"c\":{\"categoryName\":\"bad\",\"categoryTitle\":\"Bad\"}},"
                + "\"flowers\":{\"1\":\"" + U + "f1.png\",\"2\":\"" + U + "f2.png\",\"3\":\"" + U + "f3.png\"}}").getBytes());
        // Set before any activity is built, since @Before runs ahead of each test.
        System.setProperty("firebase.database.json", f.getPath());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static RecyclerView grid(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // Robolectric gives views no real size, so the grid is measured and laid out at a phone
        // size to get children back from getChildAt.
        int w = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
        rv.measure(w, w);
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    CategoryActivity category() {
        CategoryActivity a = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        // Runs posted work so the category data is loaded and bound before checks.
        idle();
        return a;
    }

    Intent tapSecondCategory(CategoryActivity a) {
        RecyclerView rv = grid(a, R.id.categoryRecyclerview);
        // Three categories are in the data but "c" has no icon, so only two are listed.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Gods", ((TextView) rv.getChildAt(0).findViewById(R.id.categorytitle)).getText().toString());
        assertEquals("Flowers", ((TextView) rv.getChildAt(1).findViewById(R.id.categorytitle)).getText().toString());
        // The loading dialog must be gone once the categories are shown.
        assertFalse(a.loadingDialog.isShowing());
        rv.getChildAt(1).performClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(StoreBgActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("flowers", started.intent.getStringExtra("name"));
        assertEquals("Flowers", started.intent.getStringExtra("title"));
        // The store must be started with the activity's own request code so its result is routed
        // back.
        assertEquals(a.getRequestCode(), started.requestCode);
        return started.intent;
    }

    @Test
    public void pickedBackgroundGoesBackThroughTheInterstitial() {
        CategoryActivity a = category();
        // With a network, an interstitial ad is loaded before any tap.
        assertNotNull(a.getInterstitialAd());
        Intent toStore = tapSecondCategory(a);
        // The tap uses up the ad and clears it.
        assertNull(a.getInterstitialAd());

        StoreBgActivity store = Robolectric.buildActivity(StoreBgActivity.class, toStore).setup().get();
        idle();
        assertEquals("Flowers", ((TextView) store.findViewById(R.id.storeTitle)).getText().toString());
        RecyclerView rv = grid(store, R.id.storeRecyclerview);
        // The flowers category has three images.
        assertEquals(3, rv.getAdapter().getItemCount());
        // The second child, index 1, is f2.png.
        rv.getChildAt(1).performClick();
        assertTrue(store.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(store).getResultCode());
        Intent result = shadowOf(store).getResultIntent();
        assertEquals(U + "f2.png", result.getStringExtra("bgurl"));

        // Feeding the store's result back makes the category screen finish and pass on the same
        // URL.
        shadowOf(a).receiveResult(toStore, Activity.RESULT_OK, result);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(U + "f2.png", shadowOf(a).getResultIntent().getStringExtra("bgurl"));
    }

    @Test
    public void networkDownOpensTheStoreDirectly() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        CategoryActivity a = category();
        // With no network no ad is loaded, and the tap still opens the store directly.
        assertNull(a.getInterstitialAd());
        tapSecondCategory(a);
    }

    @Test
    public void backFromEitherScreenCancels() {
        CategoryActivity a = category();
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());

        // The store screen is started directly with its name and title extras, without going
        // through the category screen.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), StoreBgActivity.class)
                .putExtra("name", "flowers").putExtra("title", "Flowers");
        StoreBgActivity store = Robolectric.buildActivity(StoreBgActivity.class, i).setup().get();
        idle();
        // Back on the store returns RESULT_CANCELED, just as it does on the category screen.
        store.onBackPressed();
        assertTrue(store.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(store).getResultCode());
    }
}
