/*
 * A two-stage runnable. Its first run tries the cache; when that yields nothing, it switches to
 * source mode and asks the callback to resubmit it, so a second run loads from source.
 * Cancellation can arrive at any time through cancel and is checked both before and after the
 * work.
 */
package unnamed;

/**
 * Runs one load on a worker: first from the disk cache; if that gives nothing the job asks to be
 * moved to the source executor and, run again, loads from source.
 */
class LoadJob implements Runnable {
    /** What a LoadJob reports to its owner. */
    interface Callback {
        void submitSource(LoadJob job);

        void onResource(Box<?> box);

        void onException(Exception e);
    }

    /** The two ways to produce the resource. */
    interface Steps {
        Box<?> fromCache() throws Exception;

        Box<?> fromSource() throws Exception;

        void cancel();
    }

    private final Callback callback;
    private final Steps steps;
    private final PriorityLevel priority;
    /**
     * Set after the cache stage and read on the next run to pick which stage runs.
     */
    private boolean fromSource;
    /**
     * Volatile so a cancel made on another thread is seen by the worker running run.
     */
    private volatile boolean isCancelled;

    LoadJob(Callback callback, Steps steps, PriorityLevel priority) {
        this.callback = callback;
        this.steps = steps;
        this.priority = priority;
    }

    PriorityLevel getPriority() {
        return priority;
    }

    void cancel() {
        isCancelled = true;
        steps.cancel();
    }

    @Override
    public void run() {
        if (isCancelled) {
            return;
        }
        Exception exception = null;
        Box<?> resource = null;
        try {
            resource = fromSource ? steps.fromSource() : steps.fromCache();
        } catch (Exception e) {
            exception = e;
        }
        // A resource finished after cancel has no receiver, so it is recycled here.
        if (isCancelled) {
            if (resource != null) {
                resource.recycle();
            }
            return;
        }
        if (resource != null) {
            callback.onResource(resource);
        } else if (!fromSource) {
            fromSource = true;
            callback.submitSource(this);
        } else {
            // A source stage that yields neither a resource nor an exception still reports a
            // generic failure.
            callback.onException(exception != null ? exception : new Exception("Failed to load resource"));
        }
    }
}
