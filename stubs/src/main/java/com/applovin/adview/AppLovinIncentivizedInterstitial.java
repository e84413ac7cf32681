// Stand-in for the AppLovin SDK: no registry serves it as a jar; only what the code calls.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

/**
 * Stand-in for the AppLovin SDK: a rewarded full-screen video. The stand-in always has one ready;
 * show() plays nothing and reports on the main thread, in order: adDisplayed, videoPlaybackBegan,
 * videoPlaybackEnded(true), userRewardVerified, adHidden. Any listener may be null.
 */
public class AppLovinIncentivizedInterstitial {

    /**
     * Always true in this stub, while the real SDK is ready only after an ad has loaded.
     */
    public boolean isAdReadyToDisplay() {
        return true;
    }

    public void show(Context context, AppLovinAdRewardListener rewardListener,
            AppLovinAdVideoPlaybackListener videoListener, AppLovinAdDisplayListener displayListener,
            AppLovinAdClickListener clickListener) {
        // No video plays here; all the callbacks arrive at once.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (displayListener != null) {
                displayListener.adDisplayed();
            }
            if (videoListener != null) {
                videoListener.videoPlaybackBegan();
                videoListener.videoPlaybackEnded(true);
            }
            if (rewardListener != null) {
                rewardListener.userRewardVerified();
            }
            if (displayListener != null) {
                displayListener.adHidden();
            }
        });
    }
}
