/*
 * A single process-wide collector of stats events. Each add variant converts the event to JSON,
 * keeps it in an in-memory history, stores it in the TaskStore under a load mode, then reschedules
 * uploads. The two upload schedulers are rebuilt whenever ActivityLike hands out a new services
 * object. One main-thread message at a time drives them.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * The submitted stats events. Each event is stamped when made (session, time), then queued by
 * its load mode (LoadModeSelector unless the sender names one) into the stats task store, from
 * where the upload schedulers (common and lazy) take them when they say, to the stats server.
 */
public class EventQueue {
    private static EventQueue instance;
    private final Random seed = new Random();
    private final Converter selector = new LoadModeSelector();
    private final TaskStore store = new TaskStore();
    /**
     * Grows with every queued event for the life of the process; getHistory hands out copies.
     */
    private final List<JSONObject> history = new ArrayList<>();
    private AppServices services;
    private ScheduledCommonTask common;
    private LazyTaskScheduler lazy;
    private Handler uploads;

    public static synchronized EventQueue getInstance() {
        if (instance == null) {
            instance = new EventQueue();
        }
        return instance;
    }

    /** The random source of percent sampling. */
    public Random getSeed() {
        return seed;
    }

    public EventQueue getDispatcher() {
        return this;
    }

    public TaskStore getStore() {
        return store;
    }

    /** Stamps a new event with the time it was made. */
    public void record(StatsEvent event) {
        event.put("create_ts", System.currentTimeMillis());
    }

    /** Stamps a submitted event with the send time and the install day. */
    public void report(StatsEvent event) {
        event.put("ts", System.currentTimeMillis());
        ActivityLike al = ActivityLike.getInstance();
        Context ctx = al == null || al.getProvider() == null ? null : al.getAppContext();
        if (ctx != null) {
            event.put("install_days", ActivationDayTracker.getDayIndex(ctx, System.currentTimeMillis()));
        }
    }

    /**
     * Shares the instance lock with scheduleUpload, so history, store and schedule change together
     * for each event.
     */
    private synchronized void queue(LoadMode mode, StatsEvent event) {
        JSONObject json = event.toJson();
        history.add(json);
        store.put(mode, json);
        scheduleUpload();
    }

    /**
     * Posts the next upload, on the main thread, for when the sooner of the two schedulers asks;
     * the schedulers work with the services of ActivityLike's latest init.
     */
    private synchronized void scheduleUpload() {
        ActivityLike al = ActivityLike.getInstance();
        // Before ActivityLike is set up nothing is scheduled; events wait in the store until a
        // later queue call schedules them.
        if (al == null || al.getProvider() == null) {
            return;
        }
        // Identity check: the schedulers and handler are replaced only when the provider object
        // itself changes.
        if (services != al.getProvider()) {
            services = al.getProvider();
            common = new ScheduledCommonTask(al.getAppContext(), new TaskOptions(services));
            lazy = new LazyTaskScheduler(al.getAppContext(), new SchedulerConfig(services));
            uploads = new Handler(Looper.getMainLooper(), msg -> {
                // arg1 and arg2 mark which scheduler is due; after running them, the handler
                // schedules the next round itself.
                if (msg.arg1 == 1) common.dispatchBatch();
                if (msg.arg2 == 1) lazy.fetchTasks();
                scheduleUpload();
                return true;
            });
        }
        long commonDelay = common.getNextDelay();
        long lazyDelay = lazy.getNextDelay();
        // A negative delay means that scheduler has nothing due. Example: common 5000 and lazy
        // 2000 give 2000 with only the lazy flag set. Equal delays set both flags, and two
        // negatives post nothing.
        long delay = commonDelay < 0 || (lazyDelay >= 0 && lazyDelay < commonDelay) ? lazyDelay : commonDelay;
        // At most one upload message is pending, so a newer, shorter delay waits for the one
        // already posted.
        if (delay >= 0 && !uploads.hasMessages(0)) {
            uploads.sendMessageDelayed(uploads.obtainMessage(0, delay == commonDelay ? 1 : 0, delay == lazyDelay ? 1 : 0), delay);
        }
    }

    public void add(StatsEvent event) {
        queue(selector.convert(event), event);
    }

    public void addNow(StatsEvent event) {
        queue(LoadMode.now, event);
    }

    public void addCached(StatsEvent event) {
        queue(LoadMode.common, event);
    }

    public void addRemote(StatsEvent event) {
        queue(LoadMode.lazy, event);
    }

    /** Every event queued since start, oldest first. */
    public synchronized List<JSONObject> getHistory() {
        return new ArrayList<>(history);
    }
}
