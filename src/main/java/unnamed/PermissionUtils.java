/*
 * checkCallingOrSelfPermission also grants when the calling process holds the permission.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the app holds a permission.
 */
public class PermissionUtils {
    public static boolean hasPermission(Context context, String permission) {
        try {
            return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } catch (RuntimeException e) {
            // Any runtime failure while checking counts as not granted.
            return false;
        }
    }
}
