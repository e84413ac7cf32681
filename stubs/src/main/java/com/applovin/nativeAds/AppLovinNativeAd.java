// Stand-in for the AppLovin SDK: no registry serves it as a jar; only what the code calls.
package com.applovin.nativeAds;

import android.content.Context;

/**
 * Stand-in for the AppLovin SDK: one native ad served by AppLovinNativeAdService. The stand-in ad
 * has no click target: launchClickTarget opens nothing and only counts the click.
 */
public class AppLovinNativeAd {

    private int clicks;

    AppLovinNativeAd() {
    }

    /**
     * Opens nothing here, unlike the real SDK.
     */
    public void launchClickTarget(Context context) {
        clicks++;
    }

    @Override
    public String toString() {
        return "AppLovinNativeAd(clicks=" + clicks + ")";
    }
}
