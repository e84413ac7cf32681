/*
 * Adapts an AppLovin incentivized interstitial to AdWrapper: readiness comes from the wrapped ad,
 * and showAd passes the public context and the four listener fields to its show call.
 */
package unnamed;

import android.content.Context;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

public class RewardedAdHolder extends AdWrapper<AppLovinIncentivizedInterstitial> {
    public Context context;
    public AppLovinAdRewardListener rewardListener;
    public AppLovinAdVideoPlaybackListener videoListener;
    public AppLovinAdDisplayListener displayListener;
    public AppLovinAdClickListener clickListener;

    @Override
    public boolean isAdReady() {
        return ad.isAdReadyToDisplay();
    }

    @Override
    public void showAd() {
        // Set context and the listeners before calling this; their current values are read when
        // the ad is shown.
        ad.show(context,rewardListener,videoListener,displayListener,clickListener);
    }

    public RewardedAdHolder(AppLovinIncentivizedInterstitial ad) {
        super(ad);
    }
}
