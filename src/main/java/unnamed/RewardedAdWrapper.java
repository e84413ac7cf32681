/*
 * Adapts a Facebook RewardedVideoAd to AdWrapper: the load check, show and teardown each cast the
 * stored ad to RewardedVideoAd.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.facebook.ads.RewardedVideoAd;

public class RewardedAdWrapper extends AdWrapper {

    public RewardedAdWrapper(RewardedVideoAd videoAd) {
        super(videoAd);
    }

    @Override
    public boolean checkLoaded(@NonNull Object o) {
        // o must be a RewardedVideoAd, or the cast throws.
        RewardedVideoAd v = (RewardedVideoAd) o;
        return isAdLoaded(v);
    }

    @Override
    public void destroyAd() {
        // Detaches the listener and destroys the SDK ad before the base cleanup runs; skipped when
        // no ad is held.
        if(ad != null){
            ((RewardedVideoAd)ad).setAdListener(null);
            ((RewardedVideoAd)ad).destroy();
        }
        super.destroyAd();
    }

    @Override
    public void showAd() {
        ((RewardedVideoAd)ad).show();
    }

    public boolean isAdLoaded(@NonNull RewardedVideoAd videoAd) {
        return videoAd.isAdLoaded();
    }
}
