/*
 * Base of the AdMob request tasks: the SDK counts as available when its MobileAds class can be
 * loaded, and loadAd hands off to loadRewardedAd.
 */
package unnamed;

import com.google.android.gms.ads.AdRequest;

/**
 * Base of the AdMob loaders: checks for the AdMob SDK and runs the loader's load step.
 */
public abstract class InterstitialAdapterBase extends AdRequestTask {

    @Override
    protected boolean isSdkAvailable() {
        return isAdmobAvailable();
    }

    protected boolean isAdmobAvailable() {
        try {
            Class.forName("com.google.android.gms.ads.MobileAds");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    protected void loadAd() {
        loadRewardedAd();
    }

    protected void loadRewardedAd() {
    }

    /** Extra request settings of a loader; none by default. */
    protected void configureRequest(AdRequest.Builder builder) {
    }
}
