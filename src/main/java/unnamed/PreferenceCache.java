/*
 * Caches one AutoApplyPreferences per collection name for the life of the process, creating it on
 * first request.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;

public class PreferenceCache {

    private static HashMap<String, AutoApplyPreferences> instances;

    public static AutoApplyPreferences getDefault(Context context) {
        // The default collection is named "app_sp".
        return getPreferences(context, "app_sp");
    }

    public static AutoApplyPreferences getPreferences(Context context, String collection) {
        if (instances == null)
            instances = new HashMap<>();
        if (instances.containsKey(collection))
            return instances.get(collection);

        // Passes the application context rather than the caller's, since the instance outlives the
        // call in the static map.
        AutoApplyPreferences instance = new AutoApplyPreferences(
                context.getApplicationContext(), collection);
        instances.put(collection, instance);
        return instance;
    }
}
