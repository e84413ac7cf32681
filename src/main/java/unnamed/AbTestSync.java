/*
 * Forwards init to ABTestManager.INSTANCE, passing the context and preferences on unchanged.
 */
package unnamed;

import android.content.Context;

/**
 * Starts the A/B fetch (ABTestManager) with the A/B preferences.
 */
public enum AbTestSync {
    INSTANCE;

    public void init(Context context, AutoApplyPreferences prefs) {
        ABTestManager.INSTANCE.init(context, prefs);
    }
}
