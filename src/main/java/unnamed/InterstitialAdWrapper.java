/*
 * Adapts an Audience Network InterstitialAd to the AdWrapper base, forwarding loaded state, show
 * and destroy to the wrapped ad.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.facebook.ads.InterstitialAd;

public class InterstitialAdWrapper extends AdWrapper {

    @Override
    public boolean isLoaded(@NonNull Object mAd) {
        return this.hasLoadedAd((InterstitialAd) mAd);
    }

    public InterstitialAdWrapper(InterstitialAd interstitialAd) {
        super(interstitialAd);
    }

    @Override
    public void destroy() {
        // The listener is cleared before the ad is destroyed, and the base destroy runs even when
        // no ad is held.
        if (ad != null) {
            ((InterstitialAd) ad).setAdListener(null);
            ((InterstitialAd) ad).destroy();
        }
        super.destroy();
    }

    @Override
    public void show() {
        ((InterstitialAd) this.ad).show();
    }

    public boolean hasLoadedAd(@NonNull InterstitialAd interstitialAd) {
        return interstitialAd.isAdLoaded();
    }
}
