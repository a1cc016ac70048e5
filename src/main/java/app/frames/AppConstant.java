/*
 * Holds process-wide static state that other classes read and write directly: a base width in
 * pixels, the preferences handle, the promoted-app list that DatabaseManager.loadApps refills, a
 * list of names, and the category list that CategoryAdapter reads on every call. The remaining
 * methods are instance helpers, so they need an AppConstant object: an icon pulse, a stream copy
 * and a connectivity check.
 */
package app.frames;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared state: screen base width, preferences, promoted apps, album paths and store categories.
 */
public final class AppConstant {
    /**
     * Stays 0 until something assigns it; FrameAdapter sizes its tiles from a fifth of this value.
     */
    public static int baseWidth;
    public static SharedPreferences pref;
    public static List<AppInfo> items = new ArrayList<>();
    public static List<String> names = new ArrayList<>();
    public static ArrayList<CategoryInfo> categories = new ArrayList<>();

    /**
     * Replaces the shared handle that getPref and the public field both expose.
     */
    public static void setPref(SharedPreferences sharedPreferences) {
        pref = sharedPreferences;
    }

    public static SharedPreferences getPref() {
        return pref;
    }

    // A gentle endless pulse for the exit dialog's app icons.
    public Animation getAnimation() {
        // Scales from full size down to 90 percent about the view's own centre, because both
        // pivots are 0.5 relative to the view.
        ScaleAnimation animation = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(700);
        animation.setRepeatMode(Animation.REVERSE);
        // Reverse mode with infinite repeats makes the icon shrink for 700 ms and grow back for
        // 700 ms, again and again.
        animation.setRepeatCount(Animation.INFINITE);
        return animation;
    }

    public void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = input.read(buffer)) != -1) {
            // Only the bytes actually read are written, so a short last chunk is not padded;
            // neither stream is closed here, so the caller keeps ownership.
            output.write(buffer, 0, read);
        }
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when there is no default network, which the null check
        // turns into false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
