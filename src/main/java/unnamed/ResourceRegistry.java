/*
 * A lazily created singleton. On creation it starts an A/B test for the serverId of each
 * configured ad position, passing itself as the listener. As results arrive in onItemLoaded, it
 * stores each loaded test item by id.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ResourceRegistry implements ConfigListener {
    private static ResourceRegistry INSTANCE;

    private Map<Integer, RegisteredItem> entries = new HashMap<Integer, RegisteredItem>();

    private ResourceRegistry() {
        AdcConfig config = AdcConfig.getInstance();
        // With no positions configured, no test is started and the registry starts empty.
        if (config.getPositionMap() == null || config.getPositionMap().size() == 0) {
            return;
        }

        HashMap<Integer, AdPosition> pis = config.getPositionMap();
        final Iterator<Integer> iterator = pis.keySet().iterator();

        AbTestManager rm = AbTestManager.getInstance();
        while (iterator.hasNext()) {
            final int i = iterator.next();
            AdPosition pi = pis.get(i);
            // entries is filled in by its field initializer before this loop, so a callback
            // arriving during construction can already store into it.
            rm.runTest(pi.adHandler.serverId, this, true);
        }
    }

    public static synchronized ResourceRegistry getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ResourceRegistry();
        }
        return INSTANCE;
    }

    @Override
    public void onItemLoaded(int abId, boolean isLoad) {
        // A null item is skipped, and a repeated id replaces the earlier item.
        RegisteredItem item = AbTestManager.getInstance().getAbTest(abId, RegisteredItem.class);
        if (item != null) {
            entries.put(abId, item);
        }
    }

    /**
     * Returns null until the item for that id has loaded.
     */
    public RegisteredItem getItem(int abId) {
        return entries.get(abId);
    }
}
