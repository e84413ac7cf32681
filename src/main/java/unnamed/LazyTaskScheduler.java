/*
 * Schedules tasks stored in lazy mode. Payloads go into the task store under the lazy mode.
 * getWaitTime decides when a fetch is due using the trace stats and a timestamp kept in
 * preferences. fetchTasks loads a batch and dispatches it, and each dispatch refreshes that
 * timestamp.
 */
package unnamed;

import android.content.Context;

import java.util.List;

import org.json.JSONObject;

class LazyTaskScheduler extends TaskManagerBase {

    LazyTaskScheduler(Context context, SchedulerConfig config) {
        super(context, config);
    }

    @Override
    void store(JSONObject payload) {
        getTaskStore().put(LoadMode.lazy, payload);
    }

    @Override
    int getLazyCount() {
        return getTaskStore().countOf(LoadMode.lazy);
    }

    @Override
    long getWaitTime() {
        int lazyCount = getLazyCount();
        // -1 when nothing is queued. 5000 when the stats count is below the queue size. Otherwise
        // 0 once the time since the last dispatch exceeds the stats start time, else -1. For
        // example, 3 lazy tasks, count 5, start time 60000, last dispatch 90000 ms ago gives 0.
        if (lazyCount <= 0) return -1;
        TraceStats stats = getStats();
        int minimumTimesPerRound = stats.getCount();
        long traceCountingTimeInMillis = stats.getStartTime();
        if (minimumTimesPerRound < lazyCount) return 5000L;
        long now = System.currentTimeMillis();
        long lastActiveTime = prefHolder.getPrefs().getLong("last_lazy_task_active_time", 0L);
        // On the first call the timestamp is seeded with now, so the result stays -1 until the
        // interval has passed.
        if (lastActiveTime == 0) {
            prefHolder.getPrefs().edit().putLong("last_lazy_task_active_time", now).apply();
            lastActiveTime = now;
        }
        long timePassed = Math.abs(now - lastActiveTime);
        return timePassed > traceCountingTimeInMillis ? 0L : -1;
    }

    public boolean fetchTasks() {
        if (!isReady()) return false;
        if (isFetching()) return false;
        TraceStats lazyTaskFetchStats = getStats();
        TaskStore taskStore = getTaskStore();
        int taskNeeded = lazyTaskFetchStats.getId();
        List<Task> tasks = taskStore.load(LoadMode.lazy, taskNeeded);
        // If there are too few lazy tasks, the batch is topped up from common mode up to the
        // requested size.
        if (tasks.size() < taskNeeded) {
            tasks.addAll(taskStore.load(LoadMode.common, taskNeeded - tasks.size()));
        }
        dispatchTasks(tasks);
        return true;
    }

    @Override
    public void onTasksDispatched(List<Task> tasks) {
        super.onTasksDispatched(tasks);
        prefHolder.getPrefs().edit().putLong("last_lazy_task_active_time", System.currentTimeMillis()).commit();
    }
}
