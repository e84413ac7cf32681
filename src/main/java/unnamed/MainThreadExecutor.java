/*
 * Abstract hook for posting work to the main thread, posting it for idle time, and testing the
 * current thread.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class MainThreadExecutor {
    public abstract void post(@NonNull Runnable runnable);

    public abstract void postIdle(@NonNull Runnable runnable);

    public abstract boolean isMainThread();

}
