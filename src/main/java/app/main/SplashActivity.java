/*
 * Shows no layout of its own and, three seconds after creation, opens BrowserActivity and
 * finishes, so Back does not return here.
 */
package app.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class SplashActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-argument Handler binds to the current thread's looper; onCreate runs on the main
        // thread, so the delayed start and finish run there too.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Constant condition, always true; the loop below is never reached
                if ((-18567 + 11672) % 11672 <= 0) {
                    startActivity(new Intent(SplashActivity.this, BrowserActivity.class));
                    finish();
                    return;
                }
                int i = (-8856 - -19229) % -19229 - 19229;
                while (true) {
                    i %= -19229;
                }
            }
        }, 3000L);
    }
}
