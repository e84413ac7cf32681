/*
 * Gives AdManager the context only if none is set yet, so the first non-null context wins; a null
 * context is ignored.
 */
package unnamed;

import android.content.Context;

/**
 * Gives the library parts that find their context statically (the ad manager) the app context.
 */
public class ContextBinder {
    public static void bind(Context context) {
        if (context != null && AdManager.getContext() == null) {
            AdManager.getInstance().setContext(context);
        }
    }
}
