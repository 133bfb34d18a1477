// Stand-in for the library's window helper (served under this shortened name by no registry).
package a.e.b;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class j {
    // Puts the activity's window in or out of fullscreen, hiding the navigation when asked.
    public static void setFullscreen(Context context, boolean fullscreen, boolean hideNavigation) {
        Window window = ((Activity) context).getWindow();
        if (fullscreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        window.getDecorView().setSystemUiVisibility(hideNavigation
                ? View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                : View.SYSTEM_UI_FLAG_VISIBLE);
    }
}
