/*
 * One shared instance holds the enabled switch, the counters and the latest context. forContext
 * overwrites that context, so builder always uses whichever context was set last, or null if none
 * was.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Switch of the ad SDK (a load fails with sdkNotEnabled while it is off) and counter of shows
 * and clicks per network and position; also the entry that builds a load request for a context.
 */
public class ExposureTracker {
    private static ExposureTracker instance;
    private boolean enabled = true;
    private final AdCounter adCounter = new AdCounter();
    private Context context;

    public static synchronized ExposureTracker getInstance() {
        if (instance == null) {
            instance = new ExposureTracker();
        }
        return instance;
    }

    /** The tracker, with the context new requests start from. */
    public static ExposureTracker forContext(Context context) {
        ExposureTracker tracker = getInstance();
        tracker.context = context;
        return tracker;
    }

    public AdSlotInfo.Builder builder() {
        return new AdSlotInfo.Builder(context);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public AdCounter getAdCounter() {
        return adCounter;
    }

    /** Shows and clicks counted per "network:positionId". */
    public static class AdCounter {
        private final Map<String, Integer> shows = new HashMap<>();
        private final Map<String, Integer> clicks = new HashMap<>();

        /**
         * Example: position 3 gives the network's string form followed by ":3". A null info gives
         * ":-1", so every info-less event of a network shares one count.
         */
        private static String key(AdNetwork network, AdSlotInfo info) {
            return network + ":" + (info == null ? -1 : info.getPositionId());
        }

        public synchronized void onShow(AdNetwork network, AdSlotInfo info) {
            // merge starts a key at 1 and adds one for each later event; the lock keeps concurrent
            // HashMap updates from losing counts.
            shows.merge(key(network, info), 1, Integer::sum);
        }

        public synchronized void onClick(AdNetwork network, AdSlotInfo info) {
            clicks.merge(key(network, info), 1, Integer::sum);
        }
    }
}
