/*
 * Builds an AdMob InterstitialAd for the unit id, wraps it in a LoadedAd when it loads and
 * forwards its lifecycle callbacks to this loader.
 */
package unnamed;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads an AdMob interstitial of the unit.
 */
public class AdmobInterstitialAdapter extends InterstitialAdapterBase {

    @Override
    protected void loadRewardedAd() {
        final InterstitialAd interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                LoadedAd ad = new LoadedAd(interstitialAd);
                ad.setUnitId(adUnitId).setPlacement(placement);
                onAdReady(ad);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The AdMob error code is put into the failure message.
                logError("admob_error_code is" + errorCode);
            }

            @Override
            public void onAdOpened() {
                // Qualified with the outer class because an unqualified onAdOpened here would call
                // this listener's own method and recurse.
                AdmobInterstitialAdapter.this.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                AdmobInterstitialAdapter.this.onAdClosed();
            }

            @Override
            public void onAdLeftApplication() {
                onLeftApplication();
            }
        });
        AdRequest.Builder builder = new AdRequest.Builder();
        // configureRequest can change the builder before build is called.
        configureRequest(builder);
        interstitialAd.loadAd(builder.build());
    }
}
