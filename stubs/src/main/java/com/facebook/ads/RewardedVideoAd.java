// Stand-in for the Facebook Audience Network SDK: no registry serves it as a jar; only what the code calls.
package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Facebook Audience Network SDK: a rewarded video for one placement. loadAd()
 * reports onAdLoaded (or onError) on the main thread; show() on a loaded ad plays nothing and
 * reports, in order, onLoggingImpression, onRewardedVideoCompleted and onRewardedVideoClosed. A
 * shown ad has to be loaded again before it shows again.
 */
public class RewardedVideoAd implements Ad {

    private final AdLoadState state;
    private RewardedVideoAdListener listener;

    public RewardedVideoAd(Context context, String placementId) {
        this.state = new AdLoadState(placementId);
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        state.load(this, () -> listener);
    }

    public boolean isAdLoaded() {
        return state.isLoaded();
    }

    /** Returns false, and reports nothing, when no loaded ad is there to show. */
    public boolean show() {
        if (!state.isLoaded()) {
            return false;
        }
        state.consume();
        // All three events are posted at once and no video plays, unlike the Audience Network SDK,
        // where completion and close follow the user's watching and closing.
        AdLoadState.post(() -> {
            RewardedVideoAdListener l = listener;
            if (l != null) {
                l.onLoggingImpression(this);
                l.onRewardedVideoCompleted();
                l.onRewardedVideoClosed();
            }
        });
        return true;
    }

    public void destroy() {
        state.destroy();
    }
}
