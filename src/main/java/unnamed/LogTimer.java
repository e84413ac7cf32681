/*
 * Logs at VERBOSE how long a span took, but only when the tag is loggable at construction. start()
 * resets the timer, and stop() logs once per start.
 */
package unnamed;

import android.os.SystemClock;
import android.util.Log;

public class LogTimer {

    private final String label;
    private final String logTag;
    private final boolean disabled;
    private long startTime;
    private long elapsedMs;

    public LogTimer(String label, String logTag) {
        this.label = label;
        this.logTag = logTag;
        // Loggability is read once here, so later changes to the log level do not affect this
        // instance.
        disabled = !Log.isLoggable(logTag, Log.VERBOSE);
    }

    public synchronized void start() {
        if (disabled) {
            return;
        }

        startTime = SystemClock.elapsedRealtime();
        elapsedMs = 0L;
    }

    /**
     * Stop the timer and log the elapsed time.
     */
    public synchronized void stop() {
        if (disabled) {
            return;
        }

        // A nonzero elapsedMs marks the timer as already stopped, so repeated stop() calls log
        // nothing until start() runs again.
        if (elapsedMs != 0) {
            return;
        }
        elapsedMs = SystemClock.elapsedRealtime() - startTime;
        logElapsed();
    }

    private void logElapsed() {
        Log.v(logTag, label + ": " + elapsedMs + "ms");
    }
}
