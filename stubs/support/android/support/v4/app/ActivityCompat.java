// Stand-in for the Android support library's ActivityCompat (not served by any registry here):
// asks the platform for the permissions.
package android.support.v4.app;

import android.app.Activity;

/**
 * Unlike the library, there is no fallback below API 23.
 */
public class ActivityCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
