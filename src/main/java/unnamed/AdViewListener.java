/*
 * Every method has an empty or forwarding default, so an implementation overrides only the calls
 * it needs.
 */
package unnamed;

/**
 * Hears one ad load and the shown ad. The pipeline calls it under two sets of names: the loader's
 * (onCached, onLoaded, onFail, onError) and the dispatcher's (onReady, onShow, onClick, onClose);
 * both fall through to the on-ad methods (onAdFinish, onAdFail, onAdShowed, onAdClicked,
 * onAdClosed), so a listener overrides whichever set it uses.
 */
public interface AdViewListener {
    default void onAdFinish(Ad2 ad) {
    }

    default void onAdFail(AdError2 error) {
    }

    default void onAdShowed(Ad2 ad) {
    }

    default void onAdClicked(Ad2 ad) {
    }

    default void onAdClosed(Ad2 ad) {
    }

    /** A loaded (or cached) ad; null means nothing was loaded. */
    default void onCached(Ad2 ad) {
        // A null ad reaches neither onAdFinish nor onAdFail, so a listener that must hear an empty
        // load overrides onCached itself.
        if (ad != null) {
            onAdFinish(ad);
        }
    }

    default void onLoaded(Ad2 ad) {
        // Unlike onCached, this passes a null ad through to onAdFinish.
        onAdFinish(ad);
    }

    /**
     * onRefresh and onExpired have no on-ad counterpart and do nothing unless overridden.
     */
    default void onRefresh(Ad2 ad) {
    }

    default void onExpired(Ad2 ad) {
    }

    default void onFail(AdError2 error) {
        onAdFail(error);
    }

    default void onError(AdError2 error) {
        onAdFail(error);
    }

    default void onReady(Ad2 ad) {
        onAdFinish(ad);
    }

    default void onShow(Ad2 ad) {
        onAdShowed(ad);
    }

    default void onClick(Ad2 ad) {
        onAdClicked(ad);
    }

    default void onClose(Ad2 ad) {
        onAdClosed(ad);
    }
}
