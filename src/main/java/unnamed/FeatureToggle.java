/*
 * A process-wide set of names behind one class lock. A name is on only while present, so turning
 * off an unknown or already-off name changes nothing.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * Features switched on at run time by name (off until set).
 */
public class FeatureToggle {
    private static final Set<String> enabled = new HashSet<>();

    public static synchronized boolean isEnabled(String name) {
        return enabled.contains(name);
    }

    public static synchronized void setEnabled(String name, boolean on) {
        if (on) {
            enabled.add(name);
        } else {
            enabled.remove(name);
        }
    }
}
