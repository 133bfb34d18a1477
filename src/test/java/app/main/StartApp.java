/*
 * Starts SplashActivity, runs three seconds of main-looper time so it can start the browser,
 * builds BrowserActivity from the intent it sent, and prints whether the splash is finishing, the
 * loaded URL and whether the password dialog shows; it asserts nothing.
 */
package app.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app under Robolectric from its launcher and prints what the browser screen holds.
 * Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // 3000 ms of looper time lets the splash's delayed work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("Splash finished: " + splash.isFinishing());
        System.out.println("Browser loaded: " + shadowOf(browser.webView).getLastLoadedUrl());
        System.out.println("Password dialog showing: " + (dialog != null && dialog.isShowing()));
    }
}
