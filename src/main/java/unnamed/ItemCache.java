/*
 * Keeps AdManager2 instances by ad place id and creates them lazily from AdcConfig positions.
 */
package unnamed;

import java.util.HashMap;

public class ItemCache {
    // 对象缓存
    private HashMap<Integer, AdManager2> gamemap = new HashMap<>();

    public void put(int adplace, AdManager2 value) {
        gamemap.put(adplace, value);
    }

    public AdManager2 get(int adplace) {
        return gamemap.get(adplace);
    }

    /**
     * A miss builds and stores a manager from the configured position; an id without a position
     * returns null and stores nothing, so it is looked up again on the next call.
     */
    public AdManager2 getOrLoad(int key) {
        AdManager2 SplashAdManager = this.get(key);
        if (SplashAdManager == null) {
            AdPosition placeInfo = AdcConfig.getInstance().getPosition(key);
            if (placeInfo != null) {
                SplashAdManager = new AdManager2(placeInfo);
                this.put(key, SplashAdManager);
            }
        }
        return SplashAdManager;
    }
}
