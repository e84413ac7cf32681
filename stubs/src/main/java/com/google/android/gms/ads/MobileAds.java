// Stand-in for the Google Mobile Ads (AdMob) SDK: no registry serves it as a jar; only what the code calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the Google Mobile Ads (AdMob) SDK: the entry that hands out the rewarded video ad,
 * one per context. Its loadAd(unitId, request) reports onRewardedVideoAdLoaded on the main thread
 * (onRewardedVideoAdFailedToLoad(ERROR_NO_UNIT_ID) without a unit id); show() on a loaded ad plays
 * nothing and reports Opened, Started, Completed, onRewarded and Closed, in that order.
 */
public final class MobileAds {

    /** Failure code of a load without an ad unit id. */
    public static final int ERROR_NO_UNIT_ID = 1;

    private static final Map<Context, RewardedVideoAd> REWARDED = new WeakHashMap<>();

    private MobileAds() {
    }

    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        RewardedVideoAd ad = REWARDED.get(context);
        if (ad == null) {
            ad = new StandInRewardedVideoAd();
            REWARDED.put(context, ad);
        }
        return ad;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static final class StandInRewardedVideoAd implements RewardedVideoAd {

        private RewardedVideoAdListener listener;
        private boolean loaded;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            post(() -> {
                RewardedVideoAdListener l = listener;
                if (TextUtils.isEmpty(adUnitId)) {
                    if (l != null) {
                        l.onRewardedVideoAdFailedToLoad(ERROR_NO_UNIT_ID);
                    }
                    return;
                }
                loaded = true;
                if (l != null) {
                    l.onRewardedVideoAdLoaded();
                }
            });
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        @Override
        public void show() {
            if (!loaded) {
                return;
            }
            loaded = false;
            // All five events are posted at once and no video plays, unlike the Mobile Ads SDK,
            // where they follow the video's progress and the user closing it. The reward here is
            // always one of type "reward".
            post(() -> {
                RewardedVideoAdListener l = listener;
                if (l != null) {
                    l.onRewardedVideoAdOpened();
                    l.onRewardedVideoStarted();
                    l.onRewardedVideoCompleted();
                    l.onRewarded(new StandInRewardItem());
                    l.onRewardedVideoAdClosed();
                }
            });
        }
    }

    /** The reward a finished stand-in video grants: one unit of "reward". */
    private static final class StandInRewardItem implements RewardItem {

        @Override
        public String getType() {
            return "reward";
        }

        @Override
        public int getAmount() {
            return 1;
        }
    }
}
