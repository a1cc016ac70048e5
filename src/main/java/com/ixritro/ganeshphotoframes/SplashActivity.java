/*
 * Splash screen that saves the package name, app name and version name in the shared preferences
 * and starts LoadDataTask when a network is available. It then requests an interstitial and either
 * shows it with a SplashAdCallback attached or, when loading fails, opens MainActivity itself. An
 * exception anywhere in onCreate or in showing the ad goes to ErrorReportTask, under a tag naming
 * where it happened.
 */
package com.ixritro.ganeshphotoframes;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.multidex.MultiDex;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.frames.AppConstant;
import app.frames.ErrorReportTask;
import app.frames.LoadDataTask;
import app.frames.SplashAdCallback;

/**
 * Splash screen: stores basic app info in the shared preferences, starts {@link LoadDataTask} when the
 * network is available, then loads an interstitial ad and shows it. If the ad fails to load,
 * MainActivity is opened directly.
 */
public final class SplashActivity extends AppCompatActivity {


    /**
     * Holds the loaded interstitial; set by the load callback and cleared to null when loading
     * fails.
     */
    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try {
            setContentView(R.layout.activity_splash);

            MultiDex.install(this);
            SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
            // The preferences are stored in AppConstant before the puts below, since those read them
            // back through AppConstant.getPref().
            AppConstant.setPref(sharedPreferences);
            AppConstant.getPref().edit().putString("package", getPackageName()).apply();
            AppConstant.getPref().edit().putString("appname", getResources().getString(R.string.app_name)).apply();
            // getPackageInfo throws if the package is not found; the outer catch then skips the
            // network check and the ad request and sends only the error report.
            AppConstant.getPref().edit().putString("version", getPackageManager().getPackageInfo(getPackageName(), 0).versionName).apply();
            // LoadDataTask starts only when a network is available; the ad request below is made
            // either way.
            if (new AppConstant().isNetworkAvailable(this)) {
                new LoadDataTask(this).execute(new String[]{""});
            }

            String adId = getResources().getString(R.string.admob_interstitialid);
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this, adId, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    // After a failed load, the splash is finished so that Back from MainActivity
                    // does not come back to it.
                    SplashActivity.this.interstitialAd = null;
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    SplashActivity.this.finish();
                }

                @Override
                public void onAdLoaded(InterstitialAd loadedAd) {

                    SplashActivity.this.interstitialAd = loadedAd;
                    try {
                        // The full-screen callback is attached before show() so it receives the
                        // events of this display.
                        loadedAd.setFullScreenContentCallback(new SplashAdCallback(SplashActivity.this));
                        InterstitialAd currentAd = SplashActivity.this.interstitialAd;
                        if (currentAd == null) {
                            return;
                        }

                        currentAd.show(SplashActivity.this);
                    } catch (Exception ex) {
                        // Failures while showing the ad are reported under their own tag, separate
                        // from onCreate errors.
                        new ErrorReportTask().execute("SplashActivity-showInterstitial", ex.getLocalizedMessage());
                    }
                }

            });
        } catch (Exception ex) {
            new ErrorReportTask().execute("SplashActivity-onCreate", ex.getLocalizedMessage());

        }
    }
}
