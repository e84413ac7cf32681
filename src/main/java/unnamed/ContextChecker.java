/*
 * Throws IllegalArgumentException for a null context and returns quietly otherwise, so callers
 * fail early.
 */
package unnamed;

import android.content.Context;

/**
 * Refuses a null context where the library needs one.
 */
public class ContextChecker {
    public static void check(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
    }
}
