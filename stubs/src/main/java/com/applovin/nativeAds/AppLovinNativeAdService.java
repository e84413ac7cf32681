// Stand-in for the AppLovin SDK: no registry serves it as a jar; only what the code calls.
package com.applovin.nativeAds;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

/**
 * Stand-in for the AppLovin SDK: serves native ads. Each loadNextAd reports onNativeAdsLoaded with
 * one new ad on the main thread.
 */
public class AppLovinNativeAdService {

    public void loadNextAd(AppLovinNativeAdLoadListener listener) {
        // Never fails here; the real service can report a failed load.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onNativeAdsLoaded(Collections.singletonList(new AppLovinNativeAd()));
            }
        });
    }
}
