package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * The submitted stats events. Each event is stamped when made (session, time), then queued by
 * its load mode (LoadModeSelector unless the sender names one) into the stats task store, from
 * where the upload tasks take them. The stats server is not named in the app, so nothing leaves
 * the device here; the queue only records.
 */
public class EventQueue {
    private static EventQueue instance;
    private final Random seed = new Random();
    private final Converter selector = new LoadModeSelector();
    private final TaskStore store = new TaskStore();
    private final List<JSONObject> history = new ArrayList<>();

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

    private synchronized void queue(LoadMode mode, StatsEvent event) {
        JSONObject json = event.toJson();
        history.add(json);
        store.put(mode, json);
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
