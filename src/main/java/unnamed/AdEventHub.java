/*
 * A process-wide router from position id to that position's callback. Each show, accept and close
 * is counted in the position's cap from CapRegistry before the callback hears of it. The lock only
 * guards the map, and callbacks run outside it.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes the results of each position's requests (AdRequestController) to the position's
 * AdManager2 and counts shows and closes in the position's frequency cap.
 */
public class AdEventHub {
    private static AdEventHub instance;
    private final Map<Integer, DualArgCallback> managers = new HashMap<>();

    public static synchronized AdEventHub getInstance() {
        if (instance == null) {
            instance = new AdEventHub();
        }
        return instance;
    }

    /**
     * A second register for the same position replaces the first, so only the latest manager hears
     * events.
     */
    public synchronized void register(int positionId, DualArgCallback manager) {
        managers.put(positionId, manager);
    }

    private synchronized DualArgCallback get(int positionId) {
        return managers.get(positionId);
    }

    public void notifyLoadSuccess(int positionId, Ad2 ad) {
        DualArgCallback m = get(positionId);
        // Events for a position with nothing registered are dropped.
        if (m != null) m.onAdFinish(ad);
    }

    public void notifyLoadFail(int positionId, AdError2 error) {
        DualArgCallback m = get(positionId);
        if (m != null) m.onAdFail(error);
    }

    public void notifyAccept(int positionId, Ad2 ad, RewardItem2 item) {
        AdCapBase cap = CapRegistry.getInstance().get(positionId);
        // The cap is skipped when the ad is null, but the manager is still told of the reward.
        if (cap != null && ad != null) cap.onAdClosed(ad, item);
        DualArgCallback m = get(positionId);
        if (m != null) m.accept(ad, item);
    }

    public void notifyShow(int positionId, Ad2 ad) {
        AdCapBase cap = CapRegistry.getInstance().get(positionId);
        if (cap != null) cap.onAdDisplayed(ad);
        DualArgCallback m = get(positionId);
        if (m != null) m.onAdShowed(ad);
    }

    public void notifyClick(int positionId, Ad2 ad) {
        DualArgCallback m = get(positionId);
        if (m != null) m.onAdClicked(ad);
    }

    public void notifyClose(int positionId, Ad2 ad) {
        AdCapBase cap = CapRegistry.getInstance().get(positionId);
        if (cap != null) cap.onAdDismissed(ad);
        DualArgCallback m = get(positionId);
        if (m != null) m.onAdClosed(ad);
    }
}
