// Stand-in for the AppLovin SDK: no registry serves it as a jar; only what the code calls.
package com.applovin.nativeAds;

import java.util.List;

/**
 * Stand-in for the AppLovin SDK: what a native ad load reports, on the main thread.
 */
public interface AppLovinNativeAdLoadListener {

    void onNativeAdsLoaded(List<AppLovinNativeAd> ads);

    void onNativeAdsFailedToLoad(int errorCode);
}
