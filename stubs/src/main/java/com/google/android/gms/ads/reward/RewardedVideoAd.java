// Stand-in for the Google Mobile Ads (AdMob) SDK: no registry serves it as a jar; only what the code calls.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for the Google Mobile Ads (AdMob) SDK: the rewarded video ad, obtained from
 * MobileAds.getRewardedVideoAdInstance (which says what the stand-in reports).
 */
public interface RewardedVideoAd {

    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void loadAd(String adUnitId, AdRequest request);

    boolean isLoaded();

    void show();
}
