// Stand-in for the Facebook Audience Network SDK: no registry serves it as a jar; only what the code calls.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Facebook Audience Network SDK: a banner view for one placement. loadAd()
 * reports onAdLoaded (or onError without a placement id) to the listener on the main thread; the
 * banner draws nothing.
 */
public class AdView extends FrameLayout implements Ad {

    private final AdLoadState state;
    private final AdSize adSize;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.state = new AdLoadState(placementId);
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * No request is made and nothing is drawn, unlike the real AdView, which fetches and shows a
     * banner.
     */
    public void loadAd() {
        state.load(this, () -> listener);
    }

    /** After destroy a load reports onError. */
    public void destroy() {
        state.destroy();
    }

    @Override
    public String toString() {
        return "AdView(" + state.placementId() + ", " + adSize + ")";
    }
}
