/*
 * Says whether a named switch is on by asking Android's Log whether that tag logs at DEBUG; a name
 * the system rejects counts as off.
 */
package unnamed;

import android.util.Log;

/**
 * Debug switches, set per name on a device with `adb shell setprop log.tag.<name> DEBUG`.
 */
public class DebugConfig {

    public static boolean isEnabled(String name) {
        try {
            return Log.isLoggable(name, Log.DEBUG);
        } catch (RuntimeException e) {
            // names longer than the tag limit of older systems
            return false;
        }
    }
}
