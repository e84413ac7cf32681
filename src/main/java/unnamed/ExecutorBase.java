/*
 * Subclasses supply the threads. executeOnMainThread runs inline when already on the main thread,
 * so that work is not queued behind other posts.
 */
package unnamed;

/**
 * Runs work off the main thread (disk and network) or posts it to the main thread.
 */
public abstract class ExecutorBase {
    public abstract void executeOnDiskIo(Runnable runnable);

    public abstract void postToMainThread(Runnable runnable);

    public abstract boolean isMainThread();

    public void executeOnMainThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            postToMainThread(runnable);
        }
    }
}
