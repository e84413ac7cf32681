/*
 * Process-wide singleton that routes disk-IO and main-thread work to an ExecutorBase delegate,
 * which starts as DefaultExecutorDelegate. The two static Executor adapters let Executor-based
 * APIs use it, and they look up the singleton on each execute.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import java.util.concurrent.Executor;

/**
 *  Executor for asynchronous tasks.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class AsyncTaskExecutor extends ExecutorBase{

    @NonNull
    private static final Executor mainThreadExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            getInstance().postToMainThread(command);
        }
    };

    @NonNull
    private static final Executor diskIoExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            getInstance().executeOnDiskIo(command);
        }
    };

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance. Once
     * the instance is set, the first check skips the lock.
     */
    private static volatile AsyncTaskExecutor instance;

    @NonNull
    private ExecutorBase defaultDelegate = new DefaultExecutorDelegate();

    @NonNull
    private ExecutorBase delegate = defaultDelegate;

    private AsyncTaskExecutor() {
    }

    @NonNull
    public static AsyncTaskExecutor getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (AsyncTaskExecutor.class) {
            if (instance == null) {
                instance = new AsyncTaskExecutor();
            }
        }
        return instance;
    }


    @Override
    public void executeOnDiskIo(Runnable runnable) {
        delegate.executeOnDiskIo(runnable);
    }


    @Override
    public void postToMainThread(Runnable runnable) {
        delegate.postToMainThread(runnable);
    }

    @Override
    public boolean isMainThread() {
        return delegate.isMainThread();
    }
}
