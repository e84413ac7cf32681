/*
 * Creates an interstitial for the loader's placementId and maps the SDK listener callbacks onto
 * the base class's loaded, failed, clicked, impression and closed notices, then starts the
 * request. All results arrive later through the listener.
 */
package unnamed;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Loads a Facebook interstitial of the unit.
 */
public class InterstitialAdLoader extends AdLoaderBase {

    @Override
    protected void load() {
        final InterstitialAd interstitialAd = new InterstitialAd(getContext(), placementId);
        // The wrapper is made before loading so the listener can hand this same object to
        // notifyLoaded.
        final InterstitialAdWrapper wrapper = new InterstitialAdWrapper(interstitialAd);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // adError may be null, so the error code is added only when it is present.
                notifyFailed("onError" + (adError != null ? " code:" + adError.getErrorCode() : ""));
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The placement id is set on the wrapper only once the ad has loaded.
                wrapper.setPlacementId(placementId);
                notifyLoaded(wrapper);
            }

            @Override
            public void onAdClicked(Ad ad) {
                notifyClicked();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                notifyImpression();
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                notifyClosed();
            }
        });
        // Starts the asynchronous load; the listener is set first so no callback is missed.
        interstitialAd.loadAd();
    }

    @Override
    String getAdClassName() {
        return "com.facebook.ads.InterstitialAd";
    }
}
