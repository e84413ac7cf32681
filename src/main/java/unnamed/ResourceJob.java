/*
 * Coordinates one resource load and hands its outcome to registered callbacks on the main thread.
 * start submits the LoadJob to the disk-cache executor, and submitSource later moves it to the
 * source executor. The job reports back through onResource or onException, which store the outcome
 * and post a message to a handler on the main looper. MainThreadCallback then runs
 * handleResultOnMain or handleExceptionOnMain, which notify the listener and every callback not
 * marked ignored. addCallback, removeCallback and cancel keep the callback list and the done and
 * cancelled flags consistent with that order.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

class ResourceJob implements LoadJob.Callback {
    private static final int MSG_COMPLETE = 1;
    private static final int MSG_EXCEPTION = 2;

    private static final EngineResourceFactory resourceFactory = new EngineResourceFactory();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper(),
            new MainThreadCallback());

    private final List<ResourceCallback> callbacks = new ArrayList<>();
    private final Digestible key;
    private final ExecutorService diskCacheExecutor;
    private final ExecutorService sourceExecutor;
    private final boolean isCacheable;
    private final EventCallback listener;
    private final EngineResourceFactory factory;
    private boolean isCancelled;
    private Set<ResourceCallback> ignoredCallbacks;
    private boolean hasResource;
    private Box<?> resource;
    private Exception exception;
    private boolean hasException;
    private EngineResource<?> engineResource;
    private LoadJob loadJob;
    /**
     * Volatile so that a future stored by submitSource is seen by cancel even when the two run on
     * different threads.
     */
    private volatile Future<?> future;

    public ResourceJob(Digestible key, ExecutorService diskCacheExecutor,
                       ExecutorService sourceExecutor, boolean isCacheable,
                         EventCallback listener) {
        this(key, diskCacheExecutor, sourceExecutor, isCacheable, listener,
                resourceFactory);
    }

    public ResourceJob(Digestible key, ExecutorService diskCacheExecutor,
                       ExecutorService sourceExecutor, boolean isCacheable,
                         EventCallback
                         listener, EngineResourceFactory factory) {
        this.key = key;
        this.diskCacheExecutor = diskCacheExecutor;
        this.sourceExecutor = sourceExecutor;
        this.isCacheable = isCacheable;
        this.listener = listener;
        this.factory = factory;
    }

    public void start(LoadJob job) {
        this.loadJob = job;
        future = diskCacheExecutor.submit(job);
    }

    @Override
    public void submitSource(LoadJob decodeJob) {
        this.future = sourceExecutor.submit(decodeJob);
    }

    public void addCallback(ResourceCallback callback) {
        HexUtils.checkMainThread();
        // A callback added after completion gets the stored outcome at once instead of waiting in
        // the list.
        if (hasResource) {
            callback.onResourceReady(engineResource);
        } else if (hasException) {
            callback.onException(exception);
        } else {
            callbacks.add(callback);
        }
    }

    public void removeCallback(ResourceCallback callback) {
        HexUtils.checkMainThread();
        // Once an outcome is stored, the callback is only recorded as ignored. Before that,
        // removing the last callback cancels the load because no one would receive it.
        if (hasResource || hasException) {
            addIgnoredCallback(callback);
        } else {
            callbacks.remove(callback);
            if (callbacks.isEmpty()) {
                cancel();
            }
        }
    }

    private void addIgnoredCallback(ResourceCallback callback) {
        if (ignoredCallbacks == null) {
            ignoredCallbacks = new HashSet<>();
        }
        ignoredCallbacks.add(callback);
    }

    private boolean isIgnored(ResourceCallback callback) {
        return ignoredCallbacks != null && ignoredCallbacks.contains(callback);
    }


    void cancel() {
        // Cancelling does nothing once an outcome exists or cancel has already run, so onResponse
        // reaches the listener at most once per job.
        if (hasException || hasResource || isCancelled) {
            return;
        }
        loadJob.cancel();
        Future<?> toCancel = future;
        if (toCancel != null) {
            toCancel.cancel(true);
        }
        isCancelled = true;
        listener.onResponse(this, key);
    }

    @Override
    public void onResource(Box<?> box) {
        this.resource = box;
        mainHandler.obtainMessage(MSG_COMPLETE, this).sendToTarget();
    }

    private void handleResultOnMain() {
        // A result that arrives after cancel is recycled here, since no callback will take
        // ownership of it.
        if (isCancelled) {
            resource.recycle();
            return;
        } else if (callbacks.isEmpty()) {
            throw new IllegalStateException("Received a resource without any callbacks to " +
                    "notify");
        }
        engineResource = factory.build(resource, isCacheable);
        hasResource = true;

        // Hold on to the resource while the callbacks below run so it is not released early.
        engineResource.acquire();
        listener.onRequest(key, engineResource);

        // Each callback that is not ignored gets its own acquire. With two such callbacks the
        // count goes 1, 2, 3, and the final release leaves 2, one held per callback.
        for (ResourceCallback cb : callbacks) {
            if (!isIgnored(cb)) {
                engineResource.acquire();
                cb.onResourceReady(engineResource);
            }
        }
        // Our request is complete, so we can release the resource.
        engineResource.release();
    }

    @Override
    public void onException(Exception e) {
        this.exception = e;
        mainHandler.obtainMessage(MSG_EXCEPTION, this).sendToTarget();
    }

    private void handleExceptionOnMain() {
        if (isCancelled) {
            return;
        } else if (callbacks.isEmpty()) {
            throw new IllegalStateException("Received an exception without any callbacks to notify");
        }
        hasException = true;

        listener.onRequest(key, null);

        for (ResourceCallback cb : callbacks) {
            if (!isIgnored(cb)) {
                cb.onException(exception);
            }
        }
    }


    private static class MainThreadCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message message) {
            // Other message codes return false so the handler falls back to its default handling.
            if (MSG_COMPLETE == message.what || MSG_EXCEPTION == message.what) {
                ResourceJob job = (ResourceJob) message.obj;
                if (MSG_COMPLETE == message.what) {
                    job.handleResultOnMain();
                } else {
                    job.handleExceptionOnMain();
                }
                return true;
            }
            return false;
        }
    }

    /**
     * The second constructor accepts any instance of this factory in place of the shared static
     * one.
     */
    static class EngineResourceFactory {
        public <R> EngineResource<R> build(Box<R> resource, boolean isMemoryCacheable) {
            return new EngineResource<>(resource, isMemoryCacheable);
        }
    }
}
