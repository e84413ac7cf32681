/*
 * Shows ads for one host, using the host's status as the key into the AdCache shared through
 * AdManager. A show needs the host config enabled and the ready flag set, and it uses up that
 * flag. The shown entry is marked and stored back under the same key. The lifecycle and load
 * callbacks are empty here.
 */
package unnamed;

import android.view.ViewGroup;

public class AdController {
    ViewGroup adContainer;
    boolean ready;
    AdManager2 host;
    CacheEntry currentAd;
    AdCache cache;
    int viewId;

    AdController(AdManager2 status) {
        host = status;
        cache = AdManager.getInstance().getAdCache();
    }

    /**
     * Only drops the cache entry for the current status if it has expired; nothing is fetched.
     */
    void loadAd() {
        cache.evictIfExpired(host.getStatus());
    }

    /**
     * Stores the ad, but what gets shown is whatever the cache holds for the host's status, which
     * need not be this entry.
     */
    final void setAd(CacheEntry ad) {
        currentAd = ad;
        showIfCached();
    }

    void showIfCached() {
        showCachedAd();
    }

    void setReady(boolean ready) {
        this.ready = ready;
    }

    boolean isReady() {
        return ready;
    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onDestroy() {

    }

    public void cacheAd(CacheEntry ad) {
        cache.put(host.getStatus(), ad);
    }

    boolean hasCachedAd() {
        return getCachedAd() != null;
    }

    CacheEntry getCachedAd() {
        return cache.get(host.getStatus());
    }

    boolean showCachedAd() {
        host.log("showCacheAd");
        CacheEntry ad = getCachedAd();
        if (ad != null) {
            return showAd(ad);
        } else {
            return false;
        }
    }

    private boolean canShow() {
        if (host.getConfig().isEnabled() && ready) {
            return true;
        }
        return false;
    }

    boolean showAd(CacheEntry ad) {
        if (ad == null) {
            return false;
        }
        if (canShow()) {
            // one show per ready signal
            ready = false;
            host.log("showAd:" + ad.getName());
            ad.show(adContainer, viewId);
            ad.markShown();
            cache.put(host.getStatus(), ad);
            return true;
        }
        return false;
    }

    void onAdLoaded(CacheEntry ad) {

    }

    void discardAd(CacheEntry ad) {
        cache.remove(ad);
    }
}
