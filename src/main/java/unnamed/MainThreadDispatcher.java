/*
 * Keeps an image cache, a bitmap source and a dispatch listener together with a Handler bound to
 * the main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadDispatcher {
    private final Handler mainHandler;
    private final ImageCache cache;
    private final BitmapSource scheduler;
    private final DispatchListener listener;

    public MainThreadDispatcher(ImageCache cache, BitmapSource scheduler, DispatchListener listener) {
        // Bound to the main looper, so the dispatcher can be built on any thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.cache = cache;
        this.scheduler = scheduler;
        this.listener = listener;
    }
}
