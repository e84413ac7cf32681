/*
 * An interstitial controller that shows the cached ad on resume when ready is set, and caches the
 * current ad before showing on request.
 */
package unnamed;

/**
 * Shows a slot's interstitial full screen as soon as one is cached and a show was asked for.
 */
public class InterstitialAdPresenter extends AdController {

    InterstitialAdPresenter(AdManager2 host) {
        super(host);
    }

    @Override
    public void onResume() {
        if (ready) {
            showCachedAd();
        }
    }

    /** A loaded ad is kept for the slot and shown at once when a show was asked for. */
    @Override
    void showIfCached() {
        // Without a current ad, showCachedAd still runs with whatever is already cached.
        if (currentAd != null) {
            cacheAd(currentAd);
        }
        showCachedAd();
    }
}
