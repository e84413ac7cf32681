// Stand-in for the Facebook Audience Network SDK: no registry serves it as a jar; only what the code calls.
package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK: the listener of a rewarded video, which learns
 * besides the plain ad events when the video has been watched to the end and when it is closed.
 */
public interface RewardedVideoAdListener extends AdListener {

    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
