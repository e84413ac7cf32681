/*
 * Resolves the app's OBB directory, caching its absolute path in a static field, and derives a
 * cache directory path inside it.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;

public class StorageUtils {
    static final class ExternalDirHolder {
        private static String obbDirPath;

        public static String getObbDirPath(Context context) {
            // The lookup is retried while the cached path is empty, including after a failed
            // lookup left it null.
            if (TextUtils.isEmpty(obbDirPath) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                File obbDir = null;
                try {
                    obbDir = context.getApplicationContext().getObbDir();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                obbDirPath = obbDir != null ? obbDir.getAbsolutePath() : null;
            }
            return obbDirPath;
        }

        private static String cacheDirName = "cache";

        public static String getCacheDirPath(Context context) {
            String obbDir = getObbDirPath(context);
            if (TextUtils.isEmpty(obbDir)) {
                return "";
            }
            // For an OBB path P this yields P, a separator, "cache" and a trailing separator. The
            // method returns an empty string when no OBB directory is known.
            return obbDir + File.separator + cacheDirName + File.separator;
        }
    }


}
