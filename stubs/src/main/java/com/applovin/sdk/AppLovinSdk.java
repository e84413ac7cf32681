// Stand-in for the AppLovin SDK: no registry serves it as a jar; only what the code calls.
package com.applovin.sdk;

import android.content.Context;

import com.applovin.nativeAds.AppLovinNativeAdService;

/**
 * Stand-in for the AppLovin SDK: the SDK's entry, one per process, giving its native ad service.
 */
public final class AppLovinSdk {

    private static AppLovinSdk instance;

    private final AppLovinNativeAdService nativeAdService = new AppLovinNativeAdService();

    private AppLovinSdk() {
    }

    /**
     * The context goes unused here; the real SDK initializes from it.
     */
    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public AppLovinNativeAdService getNativeAdService() {
        return nativeAdService;
    }
}
