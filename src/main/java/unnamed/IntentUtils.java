/*
 * Opens a url in an outside app and reports failure instead of throwing.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentUtils {

    /**
     * Opens url in whatever app handles it; newTask starts it in a task of its own. Returns false
     * when no app can open it.
     */
    public static boolean openUrl(Context context, String url, boolean newTask) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (newTask) {
            // Android requires this flag when the context is not an Activity, such as an
            // Application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            // No installed app handles the intent, for instance because the url has an unknown
            // scheme.
            return false;
        }
    }
}
