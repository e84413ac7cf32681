/*
 * Declares how a value is produced from a Context when every cache level misses.
 */
package unnamed;

import android.content.Context;

/**
 * Creates a value when no cache level has it.
 */
public interface ValueLoader<T> {
    T load(Context context) throws Exception;
}
