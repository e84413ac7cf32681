/*
 * Times a stats event with a lazily created millisecond stopwatch. On report it records the
 * elapsed time under event_duration and hands the event to the event queue in the chosen mode.
 * Every report ends by passing the trace to ActivityLike and disabling it, whether or not
 * shouldReport allowed queueing.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public class PerformanceTrace extends StatsEvent<PerformanceTrace> {

    private Stopwatch stopwatch;
    private boolean paused = true;
    private TimeUnit timeUnit = TimeUnit.MILLISECONDS;

    public PerformanceTrace(int event, String name) {
        super(event, name);
    }

    private Stopwatch getStopwatch() {
        if (stopwatch == null) {
            // The unit is taken from timeUnit when the stopwatch is first created, and that unit
            // is milliseconds.
            stopwatch = new Stopwatch(timeUnit);
        }
        return stopwatch;
    }

    public void sampleRandom() {
        // Resumes the stopwatch from the current wall-clock time in milliseconds; samplePercent
        // pauses it again.
        getStopwatch().resumeFrom(System.currentTimeMillis());
    }

    public void samplePercent() {
        getStopwatch().pause();
    }

    /**
     * 停止，如果之前不是暂停状态
     */
    public void stopIfRunning() {
        if (!paused) {
            samplePercent();
        }
    }

    /**
     * 重新开始记时，如果之前非暂停
     */
    public void startIfNotPaused() {
        if (!paused) {
            sampleRandom();
        }
    }

    /**
     * @return 返回时间
     */
    public long getElapsed() {
        return getStopwatch().elapsedWholeUnits();
    }

    private void reportWithPriority(LoadMode priority) {
        if (shouldReport()) {
            put("event_duration", getElapsed());
            submitEvent();
            // A null mode uses plain add, and common, now and lazy map to addCached, addNow and
            // addRemote. Any other mode queues nothing.
            if (priority == null) {
                EventQueue.getInstance().add(this);
            } else if (priority == LoadMode.common) {
                EventQueue.getInstance().addCached(this);
            } else if (priority == LoadMode.now) {
                EventQueue.getInstance().addNow(this);
            } else if (priority == LoadMode.lazy) {
                EventQueue.getInstance().addRemote(this);
            }
            ActivityLike.getInstance().reportTrace(this);
            setDisabled(true);
        } else {
            ActivityLike.getInstance().reportTrace(this);
            setDisabled(true);
        }
    }

    public void report() {
        reportWithPriority((LoadMode) null);
    }

    public static void reportCommon(PerformanceTrace trace) {
        trace.reportWithPriority(LoadMode.common);
    }

    public static void reportNow(PerformanceTrace trace) {
        trace.reportWithPriority(LoadMode.now);
    }

    public static void reportLazy(PerformanceTrace trace) {
        trace.reportWithPriority(LoadMode.lazy);
    }
}
