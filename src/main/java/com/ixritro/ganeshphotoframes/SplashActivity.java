package com.ixritro.ganeshphotoframes;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import d.b.c.j;

import e.c.b.a.a.l;
import app.frames.common.AppState;
import app.frames.ErrorReportTask;
import app.frames.LoadDataTask;
import app.frames.SplashAdCallback;

/**
 * Splash screen: stores basic app info in the shared preferences, starts {@link LoadDataTask} when the
 * network is available, then loads an interstitial ad and shows it. If the ad fails to load,
 * MainActivity is opened directly.
 */
public final class SplashActivity extends j {


    /**
     * Null until a load succeeds; the failure callback sets it back to null.
     */
    public e.c.b.a.a.x.a interstitialAd;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Any exception in setup, including a missing package info, is sent to ErrorReportTask
        // instead of crashing the splash screen.
        try {
            setContentView(R.layout.activity_splash);

            d.v.a.g(this);
            AppState companion = AppState.instance;
            SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), 0);
            // The preferences are stored in AppState before the puts below, since those read them
            // back through AppState.getPref().
            AppState.setPref(sharedPreferences);
            AppState.getPref().edit().putString("package", getPackageName()).apply();
            AppState.getPref().edit().putString("appname", getResources().getString(R.string.app_name)).apply();
            AppState.getPref().edit().putString("version", getPackageManager().getPackageInfo(getPackageName(), 0).versionName).apply();
            // LoadDataTask runs only when the network is available. The ad request below is made
            // either way.
            if (new AppState().isNetworkAvailable(this)) {
                new LoadDataTask(this).execute(new String[]{""});
            }

            String adId = getResources().getString(R.string.admob_interstitialid);
            e.c.b.a.a.e_2.a requestBuilder = new e.c.b.a.a.e_2.a();
            e.c.b.a.a.e_2 adRequest = new e.c.b.a.a.e_2(requestBuilder);
            e.c.b.a.a.x.a.a(this, adId, adRequest, new e.c.b.a.a.x.b_2() {
                @Override
                public void a(l adError) {
                    SplashActivity.this.interstitialAd = null;
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    SplashActivity.this.finish();
                }

                @Override
                public void b(Object obj) {

                    // The loaded ad is kept on the activity before the callback is attached, so
                    // later steps read the field rather than the local.
                    e.c.b.a.a.x.a loadedAd = (e.c.b.a.a.x.a) obj;
                    SplashActivity.this.interstitialAd = loadedAd;
                    try {
                        loadedAd.b(new SplashAdCallback(SplashActivity.this));
                        e.c.b.a.a.x.a currentAd = SplashActivity.this.interstitialAd;
                        if (currentAd == null) {
                            return;
                        }

                        currentAd.d(SplashActivity.this);
                    } catch (Exception ex) {
                        new ErrorReportTask().execute("SplashActivity-showInterstitial", ex.getLocalizedMessage());
                    }
                }

            });
        } catch (Exception ex) {
            new ErrorReportTask().execute("SplashActivity-onCreate", ex.getLocalizedMessage());

        }
    }
}
