/*
 * Wraps an Audience Network NativeBannerAd in an AdWrapper drawn by a NativeBannerAdView, with the
 * loaded check passed to the ad and full teardown on destroy.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.facebook.ads.NativeBannerAd;

public class NativeBannerAdHolder extends AdWrapper {

    @Override
    public boolean isLoaded(@NonNull Object ad) {
        // Casts the stored object, so anything that is not a NativeBannerAd throws
        // ClassCastException.
        return isAdLoaded((NativeBannerAd) ad);
    }

    public NativeBannerAdHolder(NativeBannerAd ad) {
        super(ad);
        renderer = new NativeBannerAdView();
    }

    @Override
    public void destroy() {
        // Clears the listener, unregisters the view and destroys the ad before the base class
        // cleanup.
        if (ad != null) {
            ((NativeBannerAd) ad).setAdListener(null);
            ((NativeBannerAd) ad).unregisterView();
            ((NativeBannerAd) ad).destroy();
        }
        super.destroy();
    }

    public boolean isAdLoaded(@NonNull NativeBannerAd ad) {
        return ad.isAdLoaded();
    }
}
