/*
 * Task manager for the common queue. Tasks are saved to the store under LoadMode.common. The next
 * dispatch delay depends on how many are queued and on the network. dispatchBatch submits one
 * batch and tops it up from the now queue when common tasks run short.
 */
package unnamed;

import android.content.Context;

import java.util.List;

import org.json.JSONObject;

class ScheduledCommonTask extends TaskManagerBase {

    ScheduledCommonTask(Context context, TaskOptions options) {
        super(context, options);
    }

    @Override
    void addTask(JSONObject json) {
        this.getStore().save(LoadMode.common, json);
    }

    @Override
    int getTaskCount() {
        return this.getStore().count(LoadMode.common);
    }

    @Override
    public long getNextDelay() {
        // Returns -1 when nothing is queued. More tasks than the minimum batch give 5000 ms: with
        // a minimum of 10 and 12 queued, the result is 5000. Otherwise the result is the Wi-Fi
        // interval on Wi-Fi and the default interval elsewhere.
        int taskCount = getTaskCount();
        if (taskCount <= 0) {
            return -1L;
        }

        TraceStats stats = this.getStats();
        long connectTime = NetworkUtils.isWifi(this.context) ? getStats().getWifiInterval() : stats.getDefaultInterval();
        if (stats.getMinBatch() < taskCount) {
            return 5000L;
        }

        return connectTime;
    }

    public boolean dispatchBatch() {
        // Returns false without loading when disabled or busy; an empty common queue also returns
        // false and clears hasTasks.
        if (!this.isEnabled()) {
            return false;
        }

        if (this.isBusy()) {
            return false;
        }

        // 获取数据
        TraceStats stats = getStats();
        TaskStore store = this.getStore();
        int nextSize = stats.getBatchSize();
        List<Task> actionList = store.load(LoadMode.common, nextSize);
        if (actionList.size() == 0) {
            hasTasks = false;
            return false;
        }


        // 判断普通任务是否够用
        if (actionList.size() < nextSize) {
            // With a batch size of 20 and 15 common tasks, up to 5 now tasks are added.
            List<Task> tinyList = store.load(LoadMode.now, nextSize - actionList.size());
            actionList.addAll(tinyList);
        }

        // dispatching is already set when submit runs.
        dispatching = true;
        submit(actionList);
        return true;
    }

}
