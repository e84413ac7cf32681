/*
 * Implements the executor hooks with a fixed pool of two daemon threads for background work and a
 * lazily made Handler on the main looper for main-thread posts.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Disk and network work on a pool of two daemon threads; main-thread work through the main
 * looper's handler.
 */
public class DefaultExecutorDelegate extends ExecutorBase {
    private final ExecutorService diskIo = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "disk_io");
        // Daemon threads do not keep the process alive.
        t.setDaemon(true);
        return t;
    });
    private volatile Handler mainHandler;

    @Override
    public void executeOnDiskIo(Runnable runnable) {
        diskIo.execute(runnable);
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        // Double-checked creation: the volatile field and the lock together create only one
        // Handler and publish it fully to other threads.
        if (mainHandler == null) {
            synchronized (this) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        mainHandler.post(runnable);
    }

    @Override
    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
