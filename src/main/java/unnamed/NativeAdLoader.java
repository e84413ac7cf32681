/*
 * Each load creates a new NativeAd for placementId, attaches a listener that maps SDK callbacks
 * onto the base class's notify methods, then starts the load.
 */
package unnamed;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

/**
 * Loads a Facebook native ad of the unit.
 */
public class NativeAdLoader extends AdLoaderBase {

    @Override
    protected void load() {
        final NativeAd nativeAd = new NativeAd(getContext(), placementId);
        // The listener is set before loadAd, so no callback can arrive unobserved.
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Without an AdError the message is just "onError"; otherwise the SDK's error code
                // is appended.
                notifyFailed("onError" + (adError != null ? " code:" + adError.getErrorCode() : ""));
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The wrapper keeps the same NativeAd instance and the placement it was loaded
                // for.
                NativeAdWrapper wrapper = new NativeAdWrapper(nativeAd);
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
        });
        nativeAd.loadAd();
    }

    @Override
    String getAdClassName() {
        return "com.facebook.ads.NativeAd";
    }
}
