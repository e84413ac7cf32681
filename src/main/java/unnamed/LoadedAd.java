/*
 * Adapts an InterstitialAd to AdWrapper: an ad counts as valid only while it reports loaded, and
 * showing it displays the interstitial.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.google.android.gms.ads.InterstitialAd;

public class LoadedAd extends AdWrapper {
    @Override
    public boolean isValid(@NonNull Object ad) {
        return isLoaded((InterstitialAd) ad);
    }

    public LoadedAd(InterstitialAd ad) {
        super(ad);
    }

    @Override
    public void showAd() {
        ((InterstitialAd) ad).show();
    }

    public boolean isLoaded(@NonNull InterstitialAd ad) {
        return ad.isLoaded();
    }
}
