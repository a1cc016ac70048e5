// Stand-in for Google Mobile Ads' InterstitialAd (not the real library): no ad content. load() answers
// on the main looper after it returns: loaded when the device reports a connected network, else failed.
// show() reports the ad shown and at once dismissed.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public final class InterstitialAd {
  private FullScreenContentCallback callback;

  private InterstitialAd() {
  }

  public static void load(Context context, String adUnitId, AdRequest request, final InterstitialAdLoadCallback loadCallback) {
    NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    final boolean online = info != null && info.isConnected();
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (online) {
          loadCallback.onAdLoaded(new InterstitialAd());
        } else {
          loadCallback.onAdFailedToLoad(new LoadAdError());
        }
      }
    });
  }

  public void setFullScreenContentCallback(FullScreenContentCallback callback) {
    this.callback = callback;
  }

  public void show(Activity activity) {
    if (callback != null) {
      callback.onAdShowedFullScreenContent();
      callback.onAdDismissedFullScreenContent();
    }
  }
}
