/*
 * Builds an ad load request for one ad position and decides whether that position may show an ad
 * now. The constructor copies the position's handler settings into `request` and opens a frequency
 * record for the position id. `refresh()` looks up a registry item by the handler's server id,
 * lets it override several request fields, then recomputes the reorder comparator.
 * `checkShowLimit()` and `checkIntervalOk()` read the same record and prefer the item's limits
 * when one was found, so `refresh()` should run before them.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

public class AdSlotManager {
    public  AdLoadRequest       request;
    public  int                 positionId;
    public  AdPosition  positionConfig;
    /**
     * Keyed by `positionId`. It supplies today's show count, the last dismiss time and the last
     * played unit id.
     */
    private AdFrequencyCap         playRecord;
    /**
     * Stays null until `refresh()` finds an item. While it is null, every check uses the
     * `adHandler` values.
     */
    public RegisteredItem adInfo;

    public AdSlotManager(AdPosition cfg) {
        positionConfig = cfg;
        request = new AdLoadRequest();
        positionId = cfg.positionId;
        request.adItemId = cfg.adHandler.serverId;
        request.available = cfg.isAvailable();
        request.positionId = cfg.positionId;
        request.setModuleId(cfg.moduleId);
        request.moduleId = cfg.moduleId;
        request.adItemId = cfg.adHandler.serverId;
        request.showInterval = cfg.adHandler.splitTime;
        request.adType = cfg.adHandler.adType;
        request.placement = cfg.adHandler.placement;
        // Inverse of the handler's ad switch. `canShow()` reads only this flag.
        request.blocked = !cfg.adHandler.getAdSwitch();
        request.unitType = cfg.adHandler.unitType;
        playRecord = new AdFrequencyCap(positionId);
    }

    public void refresh() {
        adInfo = ResourceRegistry.getInstance().getItem(positionConfig.adHandler.serverId);
        if (adInfo != null) {
            // This is ANDed on every refresh, so once `available` is false, a later refresh cannot
            // set it back to true.
            request.available = request.available && adInfo.isReorderEnabled();
            request.setModuleId(adInfo.getModuleId());
            request.styleId = adInfo.getStyleId();
            request.windowMinutes = adInfo.getWindowMinutes();
            request.adItemId = adInfo.getItemId();
        }
        // This runs even when no item was found. In that case the comparator ends up cleared.
        this.scheduleReorder();
    }

    /**
     * A limit of zero or less means there is no cap. For example, with a limit of 3, a count of 3
     * returns false and a count of 2 returns true.
     */
    public boolean checkShowLimit() {
        int limit = positionConfig.adHandler.showTime;
        if (adInfo != null) {
            limit = adInfo.getShowLimit();
        }
        if (limit > 0) {
            final int todayShowTimes = playRecord.getTodayShowTimes();
            if (limit <= todayShowTimes) {
                log("展示次数", todayShowTimes, "已满配置", limit, "次");
                return false;
            }
            return limit > todayShowTimes;
        }
        return true;
    }

    /**
     * Minutes are compared in milliseconds, and `Math.abs` means a dismiss time in the future also
     * counts by its distance. For example, with 5 minutes and a dismissal 120 s ago, 300000 >
     * 120000, so this returns false.
     */
    public boolean checkIntervalOk() {
        int intervalTime = positionConfig.adHandler.splitTime;
        if (adInfo != null) {
            intervalTime = adInfo.getIntervalMinutes();
        }
        if (intervalTime > 0) {
            final long lastDismissTime = playRecord.getLastDismissTime();
            final long diff = Math.abs(System.currentTimeMillis() - lastDismissTime);
            if (intervalTime * 60 * 1000 > diff) {
                log("间隔时间", diff/1000, "秒", "小于配置", intervalTime, "分钟");
                return false;
            }
        }
        return true;
    }

    private void scheduleReorder() {
        log("updateModuleCfg");
        // Cleared first so that every early return leaves the request with no reordering.
        request.orderComparator = null;
        final long lastDismissTime = playRecord.getLastDismissTime();
        final long diff = Math.abs(System.currentTimeMillis() - lastDismissTime);
        String lastAdUnitId = playRecord.getLastAdUnitId();
        if (lastAdUnitId == null) {
            return;
        }
        log("last play unitId：", lastAdUnitId);
        boolean enabled = positionConfig.adHandler.getResort();
        if (this.adInfo != null) {
            enabled = (enabled && adInfo.isReorderAllowed());
        }
        if (!enabled) {
            log("重排序关闭");
            return;
        }
        long windowMinutes = 0;
        if (this.adInfo != null) {
            windowMinutes = adInfo.getReorderWindow();
        }
        // A negative item window falls back to `resortTime`. Without an item the window stays 0,
        // so the method returns at the next check.
        if (windowMinutes < 0) {
            windowMinutes = positionConfig.adHandler.resortTime;
        }
        if (windowMinutes <= 0) {
            return;
        }
        // For example, with a 10-minute window and a dismissal 5 minutes ago, 300000 ≤ 600000, so
        // the comparator is installed.
        if (diff > windowMinutes * 60 * 1000L) {
            log("重排序时间窗户期已过");
            return;
        }
        log("重排序生效");
        request.orderComparator = (l, r) -> compareOrder(lastAdUnitId, l, r);
    }

    // Orders the last played unit after the others.
    private static int compareOrder(String lastAdUnitId, PositionTrackingReference2 l, PositionTrackingReference2 r) {
        // If `l` is the last unit it returns 1, if `r` is the last unit it returns -1, and
        // otherwise 0. If both match, the `r` check wins.
        int ret = 0;
        if (TextUtils.equals(lastAdUnitId, l.getUnitId())) {
            ret = 1;
        }
        if (TextUtils.equals(lastAdUnitId, r.getUnitId())) {
            ret = -1;
        }
        return ret;
    }

    public void setActivity(Activity activity) {
        request.activity = activity;
    }

    public void setContext(Context contextAttached) {
        request.context = contextAttached;
    }

    public boolean canShow() {
        return !request.blocked;
    }

    /**
     * Nothing is built unless `AdLog` is enabled. Parts are joined with no separator, null parts
     * print as "null", and the text is prefixed with the position id.
     */
    void log(Object... msg) {
        if (AdLog.isEnabled()) {
            final StringBuilder b = new StringBuilder("[positionId:");
            b.append(this.positionId).append("]=>");
            for (Object o : msg) {
                b.append(o == null ? "null" : o.toString());
            }
            AdLog.print("AdcAPI", b.toString());
        }
    }
}
