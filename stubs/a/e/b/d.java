// Stand-in for the library's permission helper (served under this shortened name by no registry).
package a.e.b;

import android.app.Activity;
import android.content.Context;

public class d {
    // Whether the permission is granted, as PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
    public static int f6b467dd34d662be(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    // Asks for the permissions; the answer comes to the activity's onRequestPermissionsResult.
    public static void _9a1b814c2af31ba4(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
