package com.applovin.nativeAds;

import java.util.List;

/**
 * Stand-in for the AppLovin SDK: what a native ad load reports, on the main thread.
 */
public interface AppLovinNativeAdLoadListener {

    void onNativeAdsLoaded(List<AppLovinNativeAd> ads);

    void onNativeAdsFailedToLoad(int errorCode);
}
