/*
 * Looks up the versionCode of the named package through the PackageManager. A missing package and
 * any runtime failure of the lookup both give 0.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed version code of a package, 0 when it is not found.
 */
public class VersionHelper {
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return 0;
        }
    }
}
