/*
 * Starts Launcher under Robolectric against whatever server is listening and lets real and
 * simulated time pass together, then prints instead of asserting: the progress, the latest toast,
 * the saved preferences, the loaded locations and the next screen, which it opens and reports. It
 * fails only if something throws.
 */
package free.vpn.unblock.usglobalVpn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import free.vpn.unblock.usglobalVpn.ui.launcher.Launcher;
import free.vpn.unblock.usglobalVpn.ui.location.LocationMain;
import free.vpn.unblock.usglobalVpn.utils.ApplicationConstant;

/** The app's start on this machine (README): Launcher under Robolectric, in real time. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        ProgressBar progressBar = launcher.findViewById(R.id.progressBar);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // At most 150 ticks of 100 ms, about 15 seconds: the sleep gives network threads real time
        // to answer and post, and idleFor advances the paused main looper by the same 100 ms so
        // posted and delayed tasks run; the loop ends early once Launcher finishes.
        for (int tick = 1; !launcher.isFinishing() && tick <= 150; tick++) {
            Thread.sleep(100);
            looper.idleFor(Duration.ofMillis(100));
            // Every tenth tick, so about once per second.
            if (tick % 10 == 0) {
                System.out.println("progress: " + progressBar.getProgress());
            }
        }
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("saved: " + launcher.getSharedPreferences("usglobalVpn", 0).getAll());
        for (LocationMain.Location location : ApplicationConstant.locationSets) {
            System.out.println("location: " + location.name + " " + location.server);
        }
        Intent next = shadowOf(launcher).getNextStartedActivity();
        System.out.println("launcher finished: " + launcher.isFinishing() + ", next: " + (next == null ? null : next.getComponent().getClassName()));
        if (next != null) {
            // The intent names the screen only as a string; asSubclass throws ClassCastException
            // if that class is not an Activity.
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity opened = Robolectric.buildActivity(screen, next).setup().get();
            System.out.println("opened: " + opened.getLocalClassName() + ", shown: " + opened.getWindow().getDecorView().isShown());
        }
    }
}
