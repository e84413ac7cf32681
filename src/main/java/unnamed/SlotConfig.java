/*
 * Wraps one AdPosition: the constructor keeps the position as adHandler and builds an
 * AdSlotManager, whose request becomes platform. canRequest refreshes the slot manager and then
 * checks the context, the switches, the show limit and the interval. markRequested records the
 * time and replaces adPool with a RequestConfig filled from the module and platform fields.
 * attachContext and attachActivity only pass their argument on to the slot manager.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * One position's settings as its AdManager2 uses them: the position config, the slot manager
 * (caps and A/B overrides), the attached context and activity (platform) and the settings of the
 * next request (adPool), refreshed each time a request starts.
 */
public class SlotConfig extends AdConfiguration {
    /**
     * Thirty minutes in milliseconds: 30 × 60 × 1000 = 1,800,000, used as every request's cache
     * duration.
     */
    static final int DEFAULT_CACHE_MS = 30 * 60 * 1000;

    /**
     * Equal to the position id; markRequested sends it as the request id.
     */
    public final int status;
    public final Slot slot;
    public final AdSlotManager slotManager;
    public final AdLoadRequest platform;
    private long lastRequestTime;

    /** The position's id (index) and module (priority) as the log shows them. */
    public static class Slot {
        public final int index;
        public final int priority;

        Slot(int index, int priority) {
            this.index = index;
            this.priority = priority;
        }
    }

    public SlotConfig(AdPosition position) {
        adHandler = position;
        status = position.positionId;
        slot = new Slot(position.positionId, position.moduleId);
        slotManager = new AdSlotManager(position);
        platform = slotManager.request;
    }

    public boolean isEnabled() {
        return platform.available && slotManager.canShow();
    }

    /** Loaded ads are kept for the next show unless the module says noCache. */
    public boolean isCacheEnabled() {
        // A position with no module counts as cache enabled.
        return adHandler.adHandler == null || !adHandler.adHandler.noCache;
    }

    /** A request needs a context, the switches on, and the daily limit and interval kept. */
    public boolean canRequest() {
        // The refresh runs first on every call, before any of the checks below read the slot
        // manager.
        slotManager.refresh();
        return platform.context != null && isEnabled()
                && slotManager.checkShowLimit() && slotManager.checkIntervalOk();
    }

    /** Notes the request and fills the settings it runs with. */
    public void markRequested() {
        lastRequestTime = System.currentTimeMillis();
        ModuleConfig module = adHandler.adHandler;
        RequestConfig c = new RequestConfig();
        c.enabled = isEnabled();
        c.useCache = isCacheEnabled();
        c.adType = platform.adType;
        c.adUnitId = platform.placement;
        c.moduleId = platform.moduleId;
        // A missing module or a timeout of 0 or less gives 0.
        c.timeout = module != null && module.timeOut > 0 ? module.timeOut : 0;
        c.cacheDuration = DEFAULT_CACHE_MS;
        // Uses the activity when one is attached and falls back to the context otherwise.
        c.hostContext = platform.activity != null ? platform.activity : platform.context;
        c.requestId = status;
        c.preload = true;
        // Without a module there is no auto load and there are no retries.
        c.autoLoad = module != null && module.isLoadByInit();
        c.maxRetries = module != null ? module.retryTimes : 0;
        c.comparator = platform.orderComparator;
        // A new object on each call, replacing the previous adPool.
        adPool = c;
    }

    public long getLastRequestTime() {
        return lastRequestTime;
    }

    public void attachContext(Context context) {
        slotManager.setContext(context);
    }

    public void attachActivity(Activity activity) {
        slotManager.setActivity(activity);
    }
}
