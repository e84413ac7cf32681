/*
 * Loads a Facebook Audience Network rewarded video for this loader's placement, which requires an
 * Activity. load first tries the ad context's activity, then the context itself if it is an
 * Activity. If neither exists, it launches EActivity and continues once that activity starts. The
 * SDK listener forwards each callback to the base class notify methods. A successful load wraps
 * the ad with its placement id and tag before reporting it.
 */
package unnamed;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import defpackage.EActivity;

public class RewardedVideoLoader extends AdLoaderBase {
    @Override
    protected void load() {
        // One callback serves both paths: an existing activity calls onStarted directly, and a
        // launched EActivity calls it later. onFailure reports a fixed failure message.
        final EActivity.LaunchCallback callback = new EActivity.LaunchCallback() {
            @Override
            public void onStarted(Activity activity) {
                loadRewardedAd(activity);
            }
            @Override
            public void onFailure() {
                notifyFailed("activity = NULL");
            }
        };
        Activity activity = adContext.getActivity();
        if (activity == null) {
            if (adContext.getContext() instanceof Activity) {
                activity = (Activity) adContext.getContext();
            }
        }
        if (activity == null) {
            // With no activity available, loading resumes inside onStarted with the launched
            // activity, or fails through onFailure.
            EActivity.launch(adContext.getContext(),callback);
        } else {
            callback.onStarted(activity);
        }
    }

    protected void loadRewardedAd(Activity activity) {
        // A new ad object is created for each load. The listener captures it, so onAdLoaded wraps
        // the same instance that was loaded.
        final RewardedVideoAd rewardedVideoAd = new RewardedVideoAd(activity, placementId);
        rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

                // The message carries the SDK error code and text after an "onError" prefix. If no
                // error object is given, it carries "null".
                notifyFailed("onError" + (adError != null ? "code:"+adError.getErrorCode()+",Msg:"+adError.getErrorMessage() : "null"));
            }

            @Override
            public void onAdLoaded(Ad ad) {
                RewardedAdWrapper wrapper = new RewardedAdWrapper(rewardedVideoAd);
                wrapper.setPlacementId(RewardedVideoLoader.this.placementId)
                        .setTag(adTag);
                notifyLoaded(wrapper);
            }

            @Override
            public void onAdClicked(Ad ad) {
                notifyClicked();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                notifyImpression();
            }

            @Override
            public void onRewardedVideoCompleted() {
                // Video completion reports a reward item whose reward value is null.
                RewardItem2 item = new RewardItem2().setReward(null);
                notifyRewarded(item);
            }

            @Override
            public void onRewardedVideoClosed() {
                notifyClosed();
            }
        });
        // Exceptions thrown synchronously by loadAd are reported as failures with the exception
        // message. Asynchronous errors arrive through onError instead.
        try {
            rewardedVideoAd.loadAd();
        } catch (Exception e) {
            notifyFailed(e.getMessage());
        }
    }
    @Override
    String getAdClassName() {
        return "com.facebook.ads.RewardedVideoAd";
    }
}
