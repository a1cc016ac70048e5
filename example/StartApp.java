import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.frames.AppConstant;
import app.frames.AppInfo;

import com.ixritro.ganeshphotoframes.MainActivity;
import com.ixritro.ganeshphotoframes.SplashActivity;

import frames.server.FramesServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part of a run of the app: starts the stand-in server on a data folder (system property
 * `data`, by default stubs/server/data), launches SplashActivity under Robolectric and follows the
 * activities it starts until MainActivity shows, printing each screen reached.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        FramesServer server = FramesServer.start(new File(System.getProperty("data", "stubs/server/data")));
        try {
            Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            // gives the splash's download the time an interstitial would take on a device
            for (int i = 0; i < 100 && server.posts("/data/view.php").isEmpty(); i++) Thread.sleep(100);
            for (int i = 0; i < 100 && !(activity instanceof MainActivity); i++) {
                shadowOf(getMainLooper()).idle();
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next == null) {
                    Thread.sleep(100);
                    continue;
                }
                Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(screen, next).setup().get();
                System.out.println("Screen: " + activity.getClass().getSimpleName());
            }
            for (AppInfo app : AppConstant.items) System.out.println("  promoted app: " + app.name);
        } finally {
            server.stop();
        }
    }
}
