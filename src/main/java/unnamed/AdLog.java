/*
 * Sends lines to logcat through Log.println. Everything is off until setEnabled(true), and debug
 * lines also need setDebug(true). The paired names (d/debug, i/info/log/print, w/warn) behave the
 * same way.
 */
package unnamed;

import android.util.Log;

/**
 * Log of the ad, A/B and analytics library: lines go to logcat only while logging is on
 * (isEnabled), debug lines only in debug mode. Also the logger handed to Fabric.
 */
public class AdLog implements io.fabric.sdk.android.Logger {
    private static final String DEFAULT_TAG = "AdLog";
    private static final AdLog INSTANCE = new AdLog();
    /**
     * volatile so a switch on one thread is seen by loggers on others without locking.
     */
    private static volatile boolean enabled;
    private static volatile boolean debug;

    public static AdLog getInstance() {
        return INSTANCE;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static boolean isDebug() {
        // Debug output needs both flags; debug alone does nothing.
        return enabled && debug;
    }

    public static boolean isDebugEnabled() {
        return isDebug();
    }

    public static void setDebug(boolean on) {
        debug = on;
    }

    private static String join(String[] parts, int from) {
        StringBuilder b = new StringBuilder();
        for (int i = from; i < parts.length; i++) {
            b.append(parts[i]);
        }
        return b.toString();
    }

    /** One part is the message under the default tag; with more, the first is the tag. */
    private static void write(int level, String... parts) {
        if (!enabled || parts == null || parts.length == 0) {
            return;
        }
        // Parts are joined with no separator: ("Net", "a", "b") logs "ab" under tag "Net", while
        // ("a") logs "a" under "AdLog".
        String tag = parts.length == 1 ? DEFAULT_TAG : parts[0];
        String msg = parts.length == 1 ? parts[0] : join(parts, 1);
        Log.println(level, tag, msg == null ? "null" : msg);
    }

    public static void d(String... parts) {
        // The debug flag is checked here and enabled inside write, so both must be on.
        if (debug) write(Log.DEBUG, parts);
    }

    public static void debug(String... parts) {
        if (debug) write(Log.DEBUG, parts);
    }

    public static void i(String... parts) {
        write(Log.INFO, parts);
    }

    public static void info(String... parts) {
        write(Log.INFO, parts);
    }

    public static void log(String... parts) {
        write(Log.INFO, parts);
    }

    public static void print(String... parts) {
        write(Log.INFO, parts);
    }

    public static void w(String... parts) {
        write(Log.WARN, parts);
    }

    public static void warn(String... parts) {
        write(Log.WARN, parts);
    }

    public static void error(String... parts) {
        write(Log.ERROR, parts);
    }
}
