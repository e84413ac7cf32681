/*
 * Wraps one loaded ad together with the unit and the task that loaded it. The lifetime starts at
 * construction, and isExpired ends it on timeout, after showing, or when the wrapper is missing or
 * not ready. show() and getName() let the caches and slots treat it as a CacheEntry.
 */
package unnamed;

import android.view.ViewGroup;

/**
 * One loaded ad as the pipeline passes it on: the network's wrapper, the order-list unit it was
 * loaded for and the task that loaded it. It expires after the request's cache duration (default
 * one hour) and is shown once.
 */
public class Ad2 extends CacheEntry {
    /**
     * One hour in milliseconds (3,600,000).
     */
    static final long DEFAULT_TTL = 60 * 60 * 1000L;

    private final AdRequestTask task;
    private final AdUnitConfig adUnit;
    private final AdWrapper<?> result;
    private final long loadTime;
    private final long ttl;
    private boolean cached;

    public Ad2(AdRequestTask task, AdUnitConfig adUnit, AdWrapper<?> result, long ttl) {
        this.task = task;
        this.adUnit = adUnit;
        this.result = result;
        // A zero or negative ttl from the request falls back to the hour.
        this.ttl = ttl > 0 ? ttl : DEFAULT_TTL;
        this.loadTime = System.currentTimeMillis();
    }

    public AdRequestTask getTask() {
        return task;
    }

    public AdUnitConfig getAdUnit() {
        return adUnit;
    }

    public AdNetwork getAdNetwork() {
        return adUnit == null ? AdNetwork.unknown : adUnit.getStyle();
    }

    public String getAdUnitId() {
        return adUnit == null ? "" : adUnit.getUnitId();
    }

    public AdWrapper<?> getResult() {
        return result;
    }

    /** Whether the ad keeps the ordered style (no sub-network filled it). */
    public boolean hasFixedStyle() {
        return result == null || result.getSubNetwork() == null;
    }

    public Object getTag() {
        return adUnit == null ? "" : adUnit.toString();
    }

    public boolean isExpired() {
        // abs keeps the check working if the clock is set back. Loaded at t and with ttl
        // 3,600,000, the ad is expired at t+3,600,000 or later.
        return Math.abs(System.currentTimeMillis() - loadTime) >= ttl || isShown()
                || result == null || !result.isReady();
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    @Override
    public String getName() {
        return String.valueOf(getTag());
    }

    @Override
    public void show(ViewGroup container, int viewId) {
        // An ad without a wrapper shows nothing and fails silently.
        if (result != null) {
            result.show(container, viewId);
        }
    }
}
