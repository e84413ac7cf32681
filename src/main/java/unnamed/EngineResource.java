/*
 * Wraps a loaded Box with a holder count that only the main thread may change. acquire adds a
 * holder and release drops one. The last release goes to the listener that setResourceListener
 * installed, or recycles when there is none. Recycling is allowed only with no holders and only
 * once, and a recycled wrapper cannot be acquired again.
 */
package unnamed;

import android.os.Looper;

/**
 * A loaded resource shared by every request that asked for it, counted by acquire and release on
 * the main thread. When the last holder releases it the listener decides to keep or recycle it.
 */
class EngineResource<Z> implements Box<Z> {
    private final Box<Z> resource;
    /**
     * On the last release the engine keeps cacheable values in its memory cache and recycles the
     * rest.
     */
    private final boolean isCacheable;
    private ResourceListener listener;
    private Digestible key;
    private int acquired;
    private boolean isRecycled;

    interface ResourceListener {
        void onResourceReleased(Digestible key, EngineResource<?> resource);
    }

    EngineResource(Box<Z> toWrap, boolean isCacheable) {
        if (toWrap == null) {
            throw new NullPointerException("Wrapped resource must not be null");
        }
        this.resource = toWrap;
        this.isCacheable = isCacheable;
    }

    /**
     * Installed by the engine's onRequest; without it, the last release recycles directly.
     */
    void setResourceListener(Digestible key, ResourceListener listener) {
        this.key = key;
        this.listener = listener;
    }

    boolean isCacheable() {
        return isCacheable;
    }

    @Override
    public Z get() {
        return resource.get();
    }

    @Override
    public int getSize() {
        return resource.getSize();
    }

    @Override
    public void recycle() {
        // Recycling while held, or a second time, throws instead of reaching the wrapped Box.
        if (acquired > 0) {
            throw new IllegalStateException("Cannot recycle a resource while it is still acquired");
        }
        if (isRecycled) {
            throw new IllegalStateException("Cannot recycle a resource that has already been recycled");
        }
        isRecycled = true;
        resource.recycle();
    }

    void acquire() {
        if (isRecycled) {
            throw new IllegalStateException("Cannot acquire a recycled resource");
        }
        // The count is a plain int, so this main-thread check is what keeps increments from
        // racing.
        if (!Looper.getMainLooper().equals(Looper.myLooper())) {
            throw new IllegalThreadStateException("Must call acquire on the main thread");
        }
        ++acquired;
    }

    /** The last release hands the resource to the listener, or recycles it when there is none. */
    void release() {
        if (acquired <= 0) {
            throw new IllegalStateException("Cannot release a recycled or not yet acquired resource");
        }
        if (!Looper.getMainLooper().equals(Looper.myLooper())) {
            throw new IllegalThreadStateException("Must call release on the main thread");
        }
        // Example: two requests acquire, giving a count of 2; the first release leaves 1, and the
        // second reaches 0 and hands the value on.
        if (--acquired == 0) {
            if (listener != null) {
                listener.onResourceReleased(key, this);
            } else {
                recycle();
            }
        }
    }
}
