// Stand-in for the Facebook Audience Network SDK: no registry serves it as a jar; only what the code calls.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook Audience Network SDK: what its native ad and native banner ad share.
 * loadAd() reports onAdLoaded (or onError) on the main thread and fills the ad's texts; binding
 * the ad to views reports one onLoggingImpression, and a click on a registered view reports
 * onAdClicked. The texts are the stand-in's own, naming the placement.
 */
public abstract class NativeAdBase implements Ad {

    private final AdLoadState state;
    private AdListener listener;
    private final List<View> registered = new ArrayList<>();

    protected NativeAdBase(Context context, String placementId) {
        this.state = new AdLoadState(placementId);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        state.load(this, () -> listener);
    }

    public boolean isAdLoaded() {
        return state.isLoaded();
    }

    public String getAdvertiserName() {
        return state.isLoaded() ? "Stand-in advertiser" : null;
    }

    public String getAdBodyText() {
        return state.isLoaded() ? "Stand-in ad for placement " + state.placementId() : null;
    }

    public boolean hasCallToAction() {
        return state.isLoaded();
    }

    public String getAdCallToAction() {
        return state.isLoaded() ? "Open" : null;
    }

    /** Makes each clickable view report onAdClicked, and reports the impression once. */
    protected void register(List<View> clickableViews) {
        unregisterView();
        if (clickableViews != null) {
            for (View view : clickableViews) {
                if (view != null) {
                    view.setOnClickListener(v -> {
                        AdListener l = listener;
                        if (l != null) {
                            l.onAdClicked(this);
                        }
                    });
                    registered.add(view);
                }
            }
        }
        // The impression is posted as soon as a loaded ad is bound, unlike the Audience Network
        // SDK, which logs it only once the ad's view is on screen.
        if (state.isLoaded()) {
            AdLoadState.post(() -> {
                AdListener l = listener;
                if (l != null) {
                    l.onLoggingImpression(this);
                }
            });
        }
    }

    public void unregisterView() {
        for (View view : registered) {
            view.setOnClickListener(null);
        }
        registered.clear();
    }

    public void destroy() {
        unregisterView();
        state.destroy();
    }
}
