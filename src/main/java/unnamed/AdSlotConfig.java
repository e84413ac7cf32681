/*
 * Teardown destroys the AdMob native ad itself before the base class drops its ad and callback
 * references.
 */
package unnamed;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * A loaded AdMob native ad; shown through NativeAdViewBinder.
 */
public class AdSlotConfig extends AdWrapper<UnifiedNativeAd> {

    public AdSlotConfig(UnifiedNativeAd ad) {
        super(ad);
        renderer = new NativeAdViewBinder();
    }

    @Override
    public void destroyAd() {
        if (ad != null) {
            ad.destroy();
        }
        super.destroyAd();
    }
}
