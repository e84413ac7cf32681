// Stand-in for the Facebook Audience Network SDK: no registry serves it as a jar; only what the code calls.
package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK: what an ad reports to its owner. Every call
 * comes on the main thread, after loadAd() or show() has returned.
 */
public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
