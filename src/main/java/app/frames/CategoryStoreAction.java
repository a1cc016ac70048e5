/*
 * Set as the interstitial's full-screen callback for a category tap. It holds the chosen name and
 * title until the ad either finishes or fails to show.
 */
package app.frames;

import android.content.Intent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.ixritro.ganeshphotoframes.CategoryActivity;
import com.ixritro.ganeshphotoframes.StoreBgActivity;

/**
 * After the interstitial, either outcome opens the chosen category's store screen for a result.
 */
public final class CategoryStoreAction extends FullScreenContentCallback {
    public final CategoryActivity activity;
    public final String name;
    public final String title;

    public CategoryStoreAction(CategoryActivity activity, String name, String title) {
        this.activity = activity;
        this.name = name;
        this.title = title;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Drops the activity's reference to the ad once it is on screen, so the activity no longer
        // holds it.
        this.activity.setInterstitialAd(null);
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Both dismissal and a failure to show lead to openStore, so a missing ad never stops the
        // user reaching the store.
        openStore();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        openStore();
    }

    private void openStore() {
        try {
            Intent intent = new Intent(this.activity, StoreBgActivity.class);
            intent.putExtra("name", this.name);
            intent.putExtra("title", this.title);
            // The result returns to the activity under the request code that the activity itself
            // supplies.
            this.activity.startActivityForResult(intent, this.activity.getRequestCode());
        } catch (Exception e) {
            // If the launch fails, the error is reported and the user stays on the category
            // screen.
            new ErrorReportTask().execute("CategoryStoreAction - openStore", e.getLocalizedMessage());
        }
    }
}
