/*
 * Writes status messages to the library log under one fixed tag. Errors are logged with the
 * exception's text appended.
 */
package unnamed;

import android.content.Context;

/**
 * Status lines of the library's background work, to the library log.
 */
public class StatusLogger {
    public static void log(Context context, String message) {
        AdLog.log("StatusLog", message);
    }

    public static void log(Context context, String message, Exception e) {
        // The exception is concatenated through its toString, so only its description is logged,
        // not the stack trace.
        AdLog.error("StatusLog", message + ": " + e);
    }
}
