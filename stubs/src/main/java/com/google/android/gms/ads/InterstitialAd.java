// Stand-in for the Google Mobile Ads (AdMob) SDK: no registry serves it as a jar; only what the code calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the Google Mobile Ads (AdMob) SDK: a full-screen ad for one ad unit. loadAd reports
 * onAdLoaded on the main thread (onAdFailedToLoad(MobileAds.ERROR_NO_UNIT_ID) without a unit
 * id); show() on a loaded ad displays nothing and reports onAdOpened, then onAdClosed. A shown ad
 * has to be loaded again before it shows again.
 */
public class InterstitialAd {

    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        String unit = adUnitId;
        post(() -> {
            AdListener l = listener;
            if (TextUtils.isEmpty(unit)) {
                if (l != null) {
                    l.onAdFailedToLoad(MobileAds.ERROR_NO_UNIT_ID);
                }
                return;
            }
            loaded = true;
            if (l != null) {
                l.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        // Both events are posted at once and nothing is shown, unlike the Mobile Ads SDK, where
        // onAdClosed waits for the user to close the ad.
        post(() -> {
            AdListener l = listener;
            if (l != null) {
                l.onAdOpened();
                l.onAdClosed();
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
