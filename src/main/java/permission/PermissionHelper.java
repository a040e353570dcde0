/*
 * Below API level 23 nothing is requested and no result callback follows.
 */
package permission;

import android.app.Activity;
import android.os.Build;

/** Asks the user for runtime permissions (Android 6 and later); the answer comes to onRequestPermissionsResult. */
public class PermissionHelper {

    public static void requestPermissions(Activity activity, String[] permissions, Integer requestCode) {
        if (Build.VERSION.SDK_INT >= 23) {
            // requestCode is unboxed here, so a null code throws.
            activity.requestPermissions(permissions, requestCode);
        }
    }
}
