/*
 * Pairs the ad with a FacebookNativeAdView renderer and adds SDK-specific load checks and
 * teardown.
 */
package unnamed;

import com.facebook.ads.NativeAd;

/**
 * A loaded Facebook native ad; shown through FacebookNativeAdView.
 */
public class NativeAdWrapper extends AdWrapper<NativeAd> {

    public NativeAdWrapper(NativeAd ad) {
        super(ad);
        renderer = new FacebookNativeAdView();
    }

    @Override
    public boolean checkLoaded(Object o) {
        // o must be a NativeAd, or the cast throws.
        return ((NativeAd) o).isAdLoaded();
    }

    @Override
    public void destroyAd() {
        if (ad != null) {
            // The listener is cleared first, so no SDK callback reaches this wrapper during
            // teardown; super runs last.
            ad.setAdListener(null);
            ad.unregisterView();
            ad.destroy();
        }
        super.destroyAd();
    }
}
