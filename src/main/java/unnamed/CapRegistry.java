/*
 * Process-wide map from ad position to its AdCapBase, created lazily, with every access
 * synchronized. Registering a position again replaces its cap, and get returns null for a position
 * never registered.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The frequency cap of each position, so that show and close events can be counted.
 */
public class CapRegistry {
    private static CapRegistry instance;
    private final Map<Integer, AdCapBase> caps = new HashMap<>();

    public static synchronized CapRegistry getInstance() {
        if (instance == null) {
            instance = new CapRegistry();
        }
        return instance;
    }

    public synchronized void register(int position, AdCapBase cap) {
        caps.put(position, cap);
    }

    public synchronized AdCapBase get(int position) {
        return caps.get(position);
    }
}
