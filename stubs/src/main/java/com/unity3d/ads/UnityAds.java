// Stand-in for the Unity Ads SDK: no registry serves it as a jar; only what the code calls.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Unity Ads SDK. initialize(activity, gameId, ...) completes on the main thread;
 * from then on every non-empty placement is ready. The game's placements (as its Unity dashboard
 * would list them: those a test names with setGamePlacements, and any the app has already named
 * to isReady or show) are announced to the listeners with onUnityAdsReady when initialization
 * completes. show() on a ready placement plays nothing and reports onUnityAdsStart, then
 * onUnityAdsFinish(COMPLETED); otherwise it reports onUnityAdsError. Listeners are held until the
 * process ends, as the app adds them.
 */
public final class UnityAds {

    /** Why Unity Ads could not do what was asked. */
    public enum UnityAdsError {
        /**
         * Only three of the SDK's error kinds; the SDK also reports others, such as
         * INITIALIZE_FAILED and INTERNAL_ERROR.
         */
        NOT_INITIALIZED,
        INVALID_ARGUMENT,
        SHOW_ERROR
    }

    /** Whether a placement has an ad to show. */
    public enum PlacementState {
        /**
         * Two of the SDK's states; the SDK also has WAITING, NO_FILL and DISABLED, which this stub
         * never reports.
         */
        NOT_AVAILABLE,
        READY
    }

    /** How a shown ad ended: watched through, skipped, or broken off by an error. */
    public enum FinishState {
        COMPLETED,
        SKIPPED,
        ERROR
    }

    private static final Set<IUnityAdsExtendedListener> LISTENERS = new LinkedHashSet<>();
    private static final Set<String> NAMED_PLACEMENTS = new LinkedHashSet<>();
    private static boolean initializing;
    private static boolean initialized;

    private UnityAds() {
    }

    /**
     * For tests: the game's placements, which initialization announces as ready (announced at
     * once when already initialized).
     */
    public static synchronized void setGamePlacements(String... placementIds) {
        List<String> added = new ArrayList<>();
        for (String p : placementIds) {
            if (!TextUtils.isEmpty(p) && NAMED_PLACEMENTS.add(p)) {
                added.add(p);
            }
        }
        if (initialized) {
            post(() -> announce(added));
        }
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized void addListener(IUnityAdsExtendedListener listener) {
        if (listener != null) {
            LISTENERS.add(listener);
        }
    }

    public static synchronized void initialize(Activity activity, String gameId,
            IUnityAdsExtendedListener listener, boolean testMode) {
        addListener(listener);
        if (initialized || initializing) {
            return;
        }
        if (TextUtils.isEmpty(gameId)) {
            post(() -> {
                for (IUnityAdsExtendedListener l : listeners()) {
                    l.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "game id is empty");
                }
            });
            return;
        }
        initializing = true;
        post(() -> {
            List<String> placements;
            synchronized (UnityAds.class) {
                initializing = false;
                initialized = true;
                placements = new ArrayList<>(NAMED_PLACEMENTS);
            }
            announce(placements);
        });
    }

    private static void announce(List<String> placements) {
        for (String placement : placements) {
            for (IUnityAdsExtendedListener l : listeners()) {
                l.onUnityAdsPlacementStateChanged(placement, PlacementState.NOT_AVAILABLE,
                        PlacementState.READY);
                l.onUnityAdsReady(placement);
            }
        }
    }

    public static synchronized boolean isReady(String placementId) {
        if (!TextUtils.isEmpty(placementId)) {
            NAMED_PLACEMENTS.add(placementId);
        }
        // In the SDK this is true only once an ad for a configured placement has loaded.
        return initialized && !TextUtils.isEmpty(placementId);
    }

    public static void show(Activity activity, String placementId) {
        boolean ready = isReady(placementId);
        boolean init = isInitialized();
        post(() -> {
            for (IUnityAdsExtendedListener l : listeners()) {
                if (ready) {
                    l.onUnityAdsStart(placementId);
                    l.onUnityAdsFinish(placementId, FinishState.COMPLETED);
                } else if (!init) {
                    l.onUnityAdsError(UnityAdsError.NOT_INITIALIZED, "Unity Ads is not initialized");
                } else {
                    l.onUnityAdsError(UnityAdsError.SHOW_ERROR, "placement " + placementId + " is not ready");
                }
            }
        });
    }

    private static synchronized List<IUnityAdsExtendedListener> listeners() {
        return new ArrayList<>(LISTENERS);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
