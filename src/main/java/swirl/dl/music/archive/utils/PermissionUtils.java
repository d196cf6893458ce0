/*
 * Checks two separate grants. Storage write is requested at runtime through the support library,
 * while the system-settings write grant is only reported by canWriteSettings, never requested.
 */
package swirl.dl.music.archive.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public final class PermissionUtils {

    /**
     * True when storage access is granted; otherwise asks for it with request code 10001, which
     * the activity's onRequestPermissionsResult handles.
     */
    public static boolean checkPermission(Activity activity) {
        // Returns false right after requesting, before the user answers.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10001);
        return false;
    }

    /** True when the app may change system sounds (always below API 23). */
    public static boolean canWriteSettings(Context context) {
        // Settings.System.canWrite exists only from API 23, so the version test must come first
        // and short-circuit on older devices.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context);
    }
}
