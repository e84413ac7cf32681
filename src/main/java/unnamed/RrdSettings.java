/*
 * Holds per-network labels and timeouts in maps, alongside a public shared timeout field.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class RrdSettings {
    private Map<AdNetwork, String> labelMap;
    private Map<AdNetwork, Long> timeoutMap;
    public long timeout = 10000;

    public RrdSettings() {
        this.timeoutMap = new HashMap();
        this.labelMap = new HashMap();
    }

    public RrdSettings setLabel(AdNetwork network, String label) {
        this.labelMap.put(network, label);
        return this;
    }

    public String getLabel(AdNetwork network) {
        return this.labelMap.get(network);
    }

    public RrdSettings setTimeout(AdNetwork network, long currentTime) {
        this.timeoutMap.put(network, Long.valueOf(currentTime));
        // The shared timeout field takes the last value set, whichever network it was set for.
        this.timeout = currentTime;
        return this;
    }

    public long getTimeout(AdNetwork network) {
        // Networks never set get 10000, not the shared field; for example, after setTimeout(a,
        // 5000), getTimeout(b) is 10000.
        return this.timeoutMap.containsKey(network) ? ((Long) this.timeoutMap.get(network)).longValue() : 10000;
    }
}
