/*
 * Ad cache item with a one-way shown flag: markShown sets it, and nothing here clears it.
 */
package unnamed;

import android.view.ViewGroup;

/**
 * What the per-status ad cache (AdCache) holds: something that can be shown once in a container.
 */
public abstract class CacheEntry {
    private boolean shown;

    public abstract String getName();

    public abstract void show(ViewGroup container, int viewId);

    public void markShown() {
        shown = true;
    }

    public boolean isShown() {
        return shown;
    }
}
