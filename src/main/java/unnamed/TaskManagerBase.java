/*
 * Common base for schedulers that batch queued stats tasks and post them to a server with OkHttp.
 * dispatchTasks marks the scheduler busy, builds one JSON array from the tasks, encodes it and
 * posts it asynchronously. onTasksDispatched clears the busy flag and recomputes hasTasks. Count,
 * store and delay have empty defaults here (0, no-op, -1), so subclasses override them to give
 * real values.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;

/**
 * Base of the stats upload schedulers: takes queued tasks from the task store and sends a batch
 * to the stats server ("stats_sdk.url" of the app config, Codec-encoded). Without a configured
 * server the batch is only dropped from the queue. The subclasses were written against two sets
 * of names for the same steps; each name here falls through to the other.
 */
abstract class TaskManagerBase {
    protected final Context context;
    protected final SchedulerConfig config;
    /**
     * The inner holder reaches config through the enclosing instance, so it is only valid after
     * the constructor has set config.
     */
    protected final PrefHolder prefHolder = new PrefHolder();
    /**
     * Recomputed from getTaskCount after every finished dispatch.
     */
    protected boolean hasTasks;
    /**
     * Set at the start of dispatchTasks and cleared by onTasksDispatched or by a failed request.
     */
    protected boolean dispatching;

    /** The preferences the scheduler keeps its times in. */
    class PrefHolder {
        SharedPreferences getPrefs() {
            return config.services.getPreferences();
        }
    }

    TaskManagerBase(Context context, SchedulerConfig config) {
        this.context = context;
        this.config = config;
    }

    TaskStore getStore() {
        return config.services.getTaskQueue();
    }

    TaskStore getTaskStore() {
        return getStore();
    }

    TraceStats getStats() {
        return config.services.getTraceStats();
    }

    /** Uploads are on when the settings allow them and the network is up. */
    boolean isEnabled() {
        // Both conditions must hold. The settings are checked first, so the connectivity check
        // runs only when uploads are allowed.
        return config.services.getValueProvider().isEnabled() && NetworkUtils.isConnected(context);
    }

    boolean isReady() {
        return isEnabled();
    }

    boolean isBusy() {
        return dispatching;
    }

    boolean isFetching() {
        return isBusy();
    }

    void addTask(org.json.JSONObject json) {
        store(json);
    }

    /**
     * Does nothing here, so addTask stores nothing unless a subclass overrides store.
     */
    void store(org.json.JSONObject json) {
    }

    int getTaskCount() {
        return getLazyCount();
    }

    /**
     * Zero here, so hasTasks stays false unless a subclass overrides the count.
     */
    int getLazyCount() {
        return 0;
    }

    /** Delay (ms) to the next upload; -1 for none. */
    public long getNextDelay() {
        return getWaitTime();
    }

    long getWaitTime() {
        return -1;
    }

    void submit(List<Task> tasks) {
        dispatchTasks(tasks);
    }

    void dispatchTasks(final List<Task> tasks) {
        // Marked busy before any early return, and the early path clears the flag again through
        // onTasksDispatched.
        dispatching = true;
        org.json.JSONObject cfg = config.services.getAdConfigStore().getConfig();
        String url = cfg.optString("url", "");
        // With no URL, or an empty list, the tasks are treated as sent at once. Nothing goes over
        // the network and the list is not put back.
        if (url.isEmpty() || tasks.isEmpty()) {
            onTasksDispatched(tasks);
            return;
        }
        JSONArray batch = new JSONArray();
        for (Task t : tasks) {
            batch.put(t.getJson());
        }
        String payload;
        try {
            // If encoding throws, the plain JSON text is posted instead, so a batch is never held
            // back by the codec.
            payload = Codec.encode(batch.toString(), "UTF-8");
        } catch (IOException e) {
            payload = batch.toString();
        }
        Request request = new Request.Builder().url(url)
                .headers(BaseRequest.createHeaders(payload, true))
                .post(BaseRequest.createBody(payload)).build();
        // enqueue returns at once and the callbacks run later on an OkHttp thread, so
        // dispatchTasks does not wait for the response.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request only clears the busy flag. onTasksDispatched is not called and
                // hasTasks is not updated.
                dispatching = false;
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The response is closed to free the connection. Any completed response, whatever
                // its HTTP status, counts as delivered.
                response.close();
                onTasksDispatched(tasks);
            }
        });
    }

    public void onTasksDispatched(List<Task> tasks) {
        dispatching = false;
        // Recomputed after the dispatch, so tasks queued during the request are counted.
        hasTasks = getTaskCount() > 0;
    }
}
