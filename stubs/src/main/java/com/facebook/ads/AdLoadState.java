// Stand-in for the Facebook Audience Network SDK: no registry serves it as a jar; only what the code calls.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the Facebook Audience Network SDK: the load state every stand-in ad shares. A load
 * succeeds when the ad has a placement id and has not been destroyed; the outcome is posted to
 * the main thread, as the network would report it later.
 */
final class AdLoadState {

    private final String placementId;
    private boolean loaded;
    private boolean destroyed;

    AdLoadState(String placementId) {
        this.placementId = placementId;
    }

    String placementId() {
        return placementId;
    }

    boolean isLoaded() {
        return loaded && !destroyed;
    }

    /** The ad was shown (or used up): a new load is needed before it shows again. */
    void consume() {
        loaded = false;
    }

    void destroy() {
        destroyed = true;
        loaded = false;
    }

    /** Loads and reports the outcome through whatever listener the ad holds when it is reported. */
    void load(Ad ad, ListenerSource source) {
        // No request is made: the load succeeds whenever a placement id is set, while the real
        // network can fail, for instance with no fill.
        post(() -> {
            AdListener listener = source.listener();
            if (destroyed) {
                if (listener != null) {
                    listener.onError(ad, new AdError(AdError.DESTROYED, "ad was destroyed"));
                }
            } else if (TextUtils.isEmpty(placementId)) {
                if (listener != null) {
                    listener.onError(ad, new AdError(AdError.NO_PLACEMENT, "no placement id"));
                }
            } else {
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
            }
        });
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Where the outcome of a load goes: the ad's listener at the time of reporting. */
    interface ListenerSource {
        AdListener listener();
    }
}
