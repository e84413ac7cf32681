/*
 * Logs through AdLog at info level under the tag "AdcAPI", with each line prefixed by the slot's
 * index and priority.
 */
package unnamed;

/**
 * Log lines of one slot, prefixed with its index and priority.
 */
public class AdLogger {
    private final String prefix;

    public AdLogger(int slotIndex, int priority) {
        // For example, slot 2 with priority 5 gives "[slot:2,5]".
        prefix = "[slot:" + slotIndex + "," + priority + "]";
    }

    public void log(Object... parts) {
        // Checked first so that no string is built while logging is off.
        if (!AdLog.isEnabled()) {
            return;
        }
        StringBuilder b = new StringBuilder(prefix);
        for (Object o : parts) {
            // Parts are appended with no separator, so callers add their own spaces.
            b.append(o);
        }
        AdLog.info("AdcAPI", b.toString());
    }
}
