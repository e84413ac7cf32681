/*
 * Measures how long one activity, picked out by its hash code, stays active and emits that time as
 * a single stats event. Lifecycle callbacks are filtered through matchesActivity. Every send path
 * stamps endTime, goes through sendEvent, and then reports the session to ActivityLike and
 * disables it.
 */
package unnamed;

import android.app.Activity;

import java.util.concurrent.TimeUnit;

/**
 * 通用后台活动
 */
public class ActivityLifecycleSession extends StatsEvent<ActivityLifecycleSession> {
    /** 是否发送进程名 */
    private boolean reportProcessName;
    /** 是否发送活跃名 */
    private boolean reportActivityName;
    /** 是否发送生命周期 */
    private boolean reportLifeTime;
    /** 是否程序退出状态 */
    private boolean sessionEnded;
    /** 运行时间单位 */
    private TimeUnit timeUnit;

    private String processName;
    /** 获取此 Activity 的完全限定类名 */
    private String activityName;
    /** 完全限定类名canonical */
    private String canonicalName;
    /** 指定活动的哈希码 */
    private int activityHash;
    /** 记录开始时间 */
    private long startTime;
    /** 记录结束时间 */
    private long endTime;
    /** 用来记录用户活动的起始时间/终止时间 */
    private Stopwatch tracker;

    protected ActivityLifecycleSession() {
        super(0, null);
    }

    /** 获取或创建计时器 */
    private Stopwatch getOrCreateTracker() {
        // Built on first use with whatever timeUnit holds at that moment, so later changes to
        // timeUnit do not reach an existing tracker.
        if (this.tracker == null) {
            this.tracker = new Stopwatch(this.timeUnit);
        }
        return this.tracker;
    }

    /**
     * 用户从一个activity进入到另一个activity,计算一个activity活跃时长
     */
    public void onActivityStopped(Activity paramActivity) {
        // Stops of other activities are ignored, and for the tracked one the tracker is paused
        // only once the session has ended.
        if (matchesActivity(paramActivity.hashCode())) {
            if (this.sessionEnded) {
                stopTracker();
            }
        }
    }

    public void onActivityStarted(Activity paramActivity) {
        if ((matchesActivity(paramActivity.hashCode()))
                && (this.sessionEnded)) {
            // endTime must be set before sending because activity_life_time is endTime minus
            // startTime; a startTime of 1000 and an endTime of 4500 give 3500.
            this.endTime = System.currentTimeMillis();//取得目前时间
            sendEvent(null);
        }
    }

    /**
     * 会话信息
     */
    public void sampleRandom() {
        // Sends only while the session is still open, so sendEvent skips the process, activity and
        // life-time fields on this path.
        if (!this.sessionEnded) {
            this.endTime = System.currentTimeMillis();
            sendEvent(null);
        }
    }

    /**
     * 判断Activity
     */
    public boolean matchesActivity(int paramInt) {
        return this.activityHash == paramInt;
    }

    /**
     * 关闭tracker 的 Timer
     */
    private void stopTracker() {
        getOrCreateTracker().pause();
    }

    /**
     * 取得时间
     */
    public long samplePercent() {
        return getOrCreateTracker().elapsedWholeUnits();
    }

    /**
     * A null mode uses the plain add. A LoadMode other than common, now or lazy is queued nowhere,
     * yet the session is still reported and disabled.
     */
    private void sendEvent(LoadMode paramLocation) {
        // With reporting off, no fields are written and nothing is queued, but the session is
        // still closed out the same way as after a normal send.
        if (!shouldReport()) {
            ActivityLike.getInstance().reportSession(this);
            setDisabled(true);
            return;
        }
        putNumber("event_duration", samplePercent());
        // Only onActivityStarted reaches this point with sessionEnded true, so only that path can
        // add the optional fields.
        if (this.sessionEnded) {
            if (this.reportProcessName) {
                putString("process_name", this.processName);
            }
            if (this.reportActivityName) {
                putString("activity_name", this.activityName);
                putString("canonical_name", this.canonicalName);
            }
            if (this.reportLifeTime) {
                putNumber("activity_life_time", this.endTime - this.startTime);
            }
        }
        submitEvent();
        if (paramLocation == null) {
            EventQueue.getInstance().add(this);
        } else if (paramLocation == LoadMode.common) {
            EventQueue.getInstance().addCached(this);
        } else if (paramLocation == LoadMode.now) {
            EventQueue.getInstance().addNow(this);
        } else if (paramLocation == LoadMode.lazy) {
            EventQueue.getInstance().addRemote(this);
        }
        ActivityLike.getInstance().reportSession(this);
        setDisabled(true);
    }

    /**
     * Does nothing on an ended session; otherwise it stamps endTime and queues through addCached.
     * sendNow and sendLazy do the same with addNow and addRemote.
     */
    public static void sendCommon(ActivityLifecycleSession paramGlobalSession) {
        if (paramGlobalSession.sessionEnded) {
            return;
        }
        paramGlobalSession.endTime = System.currentTimeMillis();
        paramGlobalSession.sendEvent(LoadMode.common);
    }

    public static void sendNow(ActivityLifecycleSession paramGlobalSession) {
        if (paramGlobalSession.sessionEnded) {
            return;
        }
        paramGlobalSession.endTime = System.currentTimeMillis();
        paramGlobalSession.sendEvent(LoadMode.now);
    }

    public static void sendLazy(ActivityLifecycleSession paramGlobalSession) {
        if (paramGlobalSession.sessionEnded) {
            return;
        }
        paramGlobalSession.endTime = System.currentTimeMillis();
        paramGlobalSession.sendEvent(LoadMode.lazy);
    }

}
