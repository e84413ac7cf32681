// Stand-in for the AppLovin SDK: no registry serves it as a jar; only what the code calls.
package com.applovin.sdk;

/**
 * Stand-in for the AppLovin SDK: told when a rewarded ad has earned its reward.
 */
public interface AppLovinAdRewardListener {

    void userRewardVerified();
}
