/*
 * Handles the splash screen's full-screen ad. Once the ad is shown, the activity's interstitialAd
 * reference is cleared. Whether the ad is dismissed or fails to show, MainActivity is started and
 * the splash activity finishes, so the user moves on in both cases.
 */
package app.frames;

import android.content.Intent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import com.ixritro.ganeshphotoframes.MainActivity;
import com.ixritro.ganeshphotoframes.SplashActivity;

public final class SplashAdCallback extends FullScreenContentCallback {
  public final SplashActivity splashActivity;

  @Override
  public void onAdShowedFullScreenContent() {
    this.splashActivity.interstitialAd = null;
  }

  @Override
  public void onAdDismissedFullScreenContent() {
    this.splashActivity.startActivity(new Intent(this.splashActivity, MainActivity.class));
    this.splashActivity.finish();
  }

  @Override
  public void onAdFailedToShowFullScreenContent(AdError error) {
    this.splashActivity.startActivity(new Intent(this.splashActivity, MainActivity.class));
    this.splashActivity.finish();
  }

  public SplashAdCallback(SplashActivity splashActivity) {
    this.splashActivity = splashActivity;
  }
}
