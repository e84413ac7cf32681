/*
 * Static shortcuts that hand a Runnable to the AsyncTaskExecutor singleton, for either the disk
 * I/O thread or the main thread.
 */
package unnamed;

/**
 * Runs work off or on the main thread through the shared AsyncTaskExecutor.
 */
public class ThreadUtils {
    public static void runOnDiskIo(Runnable runnable) {
        AsyncTaskExecutor.getInstance().executeOnDiskIo(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        AsyncTaskExecutor.getInstance().executeOnMainThread(runnable);
    }
}
