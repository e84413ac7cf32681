/*
 * Loads a rewarded video ad through the Google Mobile Ads SDK and forwards its lifecycle to the
 * base adapter. loadRewardedAd finds an Activity from the config, or launches EActivity to obtain
 * one, and then showRewardedAd attaches a listener and starts the load. When the SDK reports the
 * ad loaded, it is wrapped with the unit id and placement and passed to onAdReady. Opened, closed,
 * rewarded and left-application events go to the matching base methods, while load failures are
 * only logged.
 */
package unnamed;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import defpackage.EActivity;

public class AdmobRewardedAd extends InterstitialAdapterBase {

    @Override
    protected boolean isAdmobAvailable() {
        try {
            // Probes for the SDK class by reflection; because Throwable is caught, both a missing
            // class and a linkage error report the SDK as unavailable instead of propagating.
            Class.forName("com.google.android.gms.ads.reward.RewardedVideoAd");
            return true;
        } catch (Throwable e) {
            log("without Admob sdk:" + e.getMessage());
            return false;
        }
    }

    @Override
    protected void loadRewardedAd() {
        EActivity.LaunchCallback callback = new EActivity.LaunchCallback() {
            @Override
            public void onStarted(final Activity activity) {
                AdmobRewardedAd.this.showRewardedAd(activity);
            }

            @Override
            public void onFailure() {
                AdmobRewardedAd.this.logError("activity = NULL");
            }
        };
        // The activity is looked up in order: the config's activity, then the config's context if
        // it is itself an Activity. Only when both fail is EActivity launched, and its callback
        // later runs showRewardedAd with the started activity.
        Activity activity = config.getActivity();
        if (activity == null) {
            if (config.getContext() instanceof Activity) {
                activity = (Activity) config.getContext();
            }
        }
        if (activity == null) {
            EActivity.launch(config.getContext(), callback);
        } else {
            callback.onStarted(activity);
        }
    }

    protected void showRewardedAd(final Activity activity) {
        final RewardedVideoAd rewardedVideoAd;
        try {
            // If the SDK cannot hand out an instance, the error is logged and no listener is set
            // and no load is started.
            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
        } catch (Throwable e) {
            logError(e.getMessage());
            e.printStackTrace();
            return;
        }
        // The listener is set before loadAd below so that the load callbacks reach it.
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                AdWrapper<RewardedVideoAd> ad = new AdWrapper<RewardedVideoAd>(rewardedVideoAd) {
                    @Override
                    public boolean checkLoaded(Object o) {
                        // The loaded check runs on the wrapped object, cast back to
                        // RewardedVideoAd.
                        return ((RewardedVideoAd) o).isLoaded();
                    }

                    @Override
                    public void showAd() {
                        this.ad.show();
                    }
                };
                ad.setUnitId(AdmobRewardedAd.this.adUnitId).setPlacement(AdmobRewardedAd.this.placement);
                AdmobRewardedAd.this.onAdReady(ad);
            }

            @Override
            public void onRewardedVideoAdOpened() {
                AdmobRewardedAd.this.onAdOpened();
            }

            @Override
            public void onRewardedVideoStarted() {
                AdmobRewardedAd.this.log("onRewardedVideoStarted");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                AdmobRewardedAd.this.onAdClosed();
            }

            @Override
            public void onRewarded(RewardItem item) {
                // The SDK reward item is converted into a RewardItem2 before it reaches the base
                // class.
                RewardItem2 item2 = new RewardItem2().fromItem(item);
                AdmobRewardedAd.this.onRewarded(item2);
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                AdmobRewardedAd.this.onLeftApplication();
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                AdmobRewardedAd.this.logError("admob_error_code is" + errorCode);
            }

            @Override
            public void onRewardedVideoCompleted() {
                AdmobRewardedAd.this.log("onRewardedVideoCompleted");
            }
        });
        AdRequest.Builder builder = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID");
        // The base adapter may adjust the builder before it is built.
        configureRequest(builder);
        AdRequest adRequest = builder.build();
        try {
            rewardedVideoAd.loadAd(adUnitId, adRequest);
        } catch (Throwable e) {
            log("Exception:" + e.getMessage());
        }
    }

}
