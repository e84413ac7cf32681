/*
 * Declares one cache level. It returns its value or falls back, through the given loader, to
 * produce one.
 */
package unnamed;

import android.content.Context;

/**
 * One level of a value cache: gives the cached value or gets it from the next level or the
 * loader.
 */
public interface ValueCache<T> {
    T get(Context context, ValueLoader<T> loader) throws Exception;
}
