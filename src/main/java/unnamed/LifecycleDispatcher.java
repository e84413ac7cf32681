/*
 * Keeps three registries in Vector lists: ad log handlers, performance traces and activity
 * listeners. Handlers and traces are added once each and found as the first entry whose matches
 * accepts a code and message. pauseAll and resumeAll stop or start every registered trace, and the
 * two notify methods pass an activity to each registered listener. The bulk loops hold the
 * class-level lock while they iterate.
 */
package unnamed;

import android.app.Activity;

import java.util.List;
import java.util.Vector;

public class LifecycleDispatcher {
    /**
     * Vector makes each single add, remove or contains call synchronized.
     */
    private List<AdLogEvent> handlers = new Vector<>();
    private List<PerformanceTrace> lifecycles = new Vector<>();
    private List<ActivityLifecycleSession> activityListeners = new Vector<>();

    //===================================================
    //				Handler data operation
    //===================================================

    public void addHandler(AdLogEvent handler) {
        // An equal handler already in the list is not added again.
        if (!handlers.contains(handler))
            handlers.add(handler);
    }

    /**
     * Returns the first handler in insertion order whose matches accepts the code and message, or
     * null when none does or the list is empty.
     */
    public AdLogEvent findHandler(int code, String message) {
        if (!handlers.isEmpty())
            for (AdLogEvent adv : handlers) {
                if (adv.matches(code, message))
                    return adv;
            }
        return null;
    }

    public void removeHandler(AdLogEvent handler) {
        // Null is ignored, and removing a handler not in the list leaves the list unchanged.
        if (handler == null) return;
        if (!handlers.isEmpty())
            handlers.remove(handler);
    }


    //===================================================
    //				Data operation Lifecycle
    //===================================================

    public void addLifecycle(PerformanceTrace Callable) {
        if (!lifecycles.contains(Callable))
            lifecycles.add(Callable);
    }

    public PerformanceTrace findLifecycle(int code, String message) {
        if (!lifecycles.isEmpty())
            for (PerformanceTrace get : lifecycles) {
                if (get.matches(code, message))
                    return get;
            }
        return null;
    }

    public void removeLifecycle(PerformanceTrace Callable) {
        if (Callable == null) return;
        if (!lifecycles.isEmpty())
            lifecycles.remove(Callable);
    }


    //===================================================
    //				data event operation
    //===================================================

    public void pauseAll(){
        // Null entries are skipped, and each trace decides through stopIfRunning whether anything
        // happens.
        synchronized (LifecycleDispatcher.class) {
            if (!lifecycles.isEmpty()) {
                for (PerformanceTrace get : lifecycles) {
                    if (get != null)
                        get.stopIfRunning();
                }
            }
        }
    }

    public void resumeAll(){
        // Mirrors pauseAll, calling startIfNotPaused on each non-null trace.
        synchronized (LifecycleDispatcher.class) {
            if (!lifecycles.isEmpty()) {
                for (PerformanceTrace get : lifecycles) {
                    if (get != null)
                        get.startIfNotPaused();
                }
            }
        }
    }

    //===================================================
    //				ActivityListener Data Operation
    //===================================================

    public void removeActivityListener(ActivityLifecycleSession listener) {
        if (listener == null) return;
        if (!activityListeners.isEmpty())
            activityListeners.remove(listener);
    }

    public void notifyActivityCreated(final Activity activity) {
        // Every non-null listener receives the activity while the class lock is held.
        synchronized (LifecycleDispatcher.class) {
            if(!activityListeners.isEmpty()){
                for (ActivityLifecycleSession listener : activityListeners) {
                    if (null != listener)
                        listener.onActivityStopped(activity);
                }
            }
        }
    }

    public void notifyActivityDestroyed(final Activity activity) {
        // Uses the same loop and lock as notifyActivityCreated, over the same listener list.
        synchronized (LifecycleDispatcher.class) {
            if (!activityListeners.isEmpty()) {
                for (ActivityLifecycleSession listener : activityListeners) {
                    if (null != listener)
                        listener.onActivityStarted(activity);
                }
            }
        }
    }
}
