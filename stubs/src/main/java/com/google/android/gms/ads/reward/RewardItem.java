// Stand-in for the Google Mobile Ads (AdMob) SDK: no registry serves it as a jar; only what the code calls.
package com.google.android.gms.ads.reward;

/**
 * Stand-in for the Google Mobile Ads (AdMob) SDK: the reward a watched rewarded video grants.
 */
public interface RewardItem {

    String getType();

    int getAmount();
}
