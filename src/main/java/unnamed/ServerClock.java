/*
 * Singleton that keeps the last server time together with the elapsed realtime at which it
 * arrived, and advances it by the elapsed time since.
 */
package unnamed;

import android.os.SystemClock;

/**
 * Server time from the A/B replies (unix_ms): kept as an offset to the device's elapsed time and
 * passed on to NtpTimeSync.
 */
public enum ServerClock {
    INSTANCE;

    private long serverTime;
    private long elapsedAtSync;

    public synchronized void setServerTime(long unixMs) {
        // Zero or negative times are ignored, leaving the last sync in place.
        if (unixMs <= 0) {
            return;
        }
        serverTime = unixMs;
        elapsedAtSync = SystemClock.elapsedRealtime();
        NtpTimeSync.INSTANCE.syncNtpTime(unixMs);
    }

    /** The server's time now, or the device's when no reply came yet. */
    public synchronized long currentTimeMillis() {
        if (serverTime <= 0) {
            return System.currentTimeMillis();
        }
        // Counts from elapsedRealtime, so changes to the device's wall clock don't move it: a sync
        // at 1000000 followed by 5000 ms of elapsed time gives 1005000.
        return serverTime + (SystemClock.elapsedRealtime() - elapsedAtSync);
    }
}
