// Stand-in for the Facebook Audience Network SDK: no registry serves it as a jar; only what the code calls.
package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Facebook Audience Network SDK: a full-screen ad for one placement. loadAd()
 * reports onAdLoaded (or onError) on the main thread; show() on a loaded ad displays nothing and
 * reports, in order, onInterstitialDisplayed, onLoggingImpression and, as the ad is closed,
 * onInterstitialDismissed. A shown ad has to be loaded again before it shows again.
 */
public class InterstitialAd implements Ad {

    private final AdLoadState state;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.state = new AdLoadState(placementId);
    }

    public void setAdListener(InterstitialAdListener listener) {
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
        // All three events are posted at once and nothing is displayed, unlike the Audience
        // Network SDK, where onInterstitialDismissed waits for the user to close the ad.
        AdLoadState.post(() -> {
            InterstitialAdListener l = listener;
            if (l != null) {
                l.onInterstitialDisplayed(this);
                l.onLoggingImpression(this);
                l.onInterstitialDismissed(this);
            }
        });
        return true;
    }

    public void destroy() {
        state.destroy();
    }
}
