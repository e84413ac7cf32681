// Stand-in for the Facebook Audience Network SDK: no registry serves it as a jar; only what the code calls.
package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK: the listener of an interstitial, which learns
 * besides the plain ad events when the ad is displayed and when it is dismissed (closed).
 */
public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
