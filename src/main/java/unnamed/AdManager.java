/*
 * A singleton front for the game's ad calls. The fluent setters choose the position (adType), the
 * context, the activity and the listener for the next call. Each position gets one AdManager2 and
 * one Bridge, created on first use and kept for the life of the process. A show hands the caller's
 * listener to that Bridge, so the slot's later events reach it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import java.util.HashMap;
import java.util.Map;

/**
 * Entry of the ad library for the game: which position (ad type) to show, in which context, and
 * who hears the outcome. One AdManager2 per position does the loading and showing; a show
 * request marks the slot ready and loads, and a cached ad is shown at once.
 */
public class AdManager {
    private static AdManager instance;
    /**
     * Set from the first non-null context passed to setContext, and never replaced afterwards.
     */
    private static Context appContext;

    private final AdCache cache = new AdCache();
    private final Map<Integer, AdManager2> managers = new HashMap<>();
    private int adType;
    private Context context;
    private Activity activity;
    /**
     * Used by one show only: show() takes it and clears it.
     */
    private RewardAdListener rewardListener;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public static Context getContext() {
        return appContext;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public AdCache getCache() {
        return cache;
    }

    public AdCache getAdCache() {
        return cache;
    }

    /** The position (ad type) of the next show. */
    public AdManager setAdType(int adType) {
        this.adType = adType;
        return this;
    }

    public AdManager setContext(Context context) {
        this.context = context;
        if (context != null && appContext == null) {
            // The application context is preferred so that an Activity is not held in a static
            // field.
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return this;
    }

    public AdManager setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public AdManager setRewardListener(RewardAdListener listener) {
        this.rewardListener = listener;
        return this;
    }

    public boolean showRewardVideo() {
        return show();
    }

    public boolean showInterstitial() {
        return show();
    }

    /** Loads the position's ad ahead of a show, without showing it. */
    public boolean loadRewardVideo() {
        AdPosition position = AdcConfig.getInstance().getPosition(adType);
        if (position == null || position.adHandler == null) {
            return false;
        }
        // Unlike show(), this does not change the bridge's listener, so the caller is not told of
        // the outcome.
        getManager(position).attachContext(context).attachActivity(activity).setPreload(false).load();
        return true;
    }

    private boolean show() {
        final RewardAdListener listener = rewardListener;
        // Cleared first, so a later show without setRewardListener has no listener.
        rewardListener = null;
        AdPosition position = AdcConfig.getInstance().getPosition(adType);
        if (position == null || position.adHandler == null) {
            if (listener != null) {
                // A missing position is reported to the listener right away, and nothing is
                // loaded.
                listener.onAdFailed(AdError2.ofMessage("no ad position " + adType));
            }
            return false;
        }
        AdManager2 manager = getManager(position);
        Bridge bridge = bridges.get(adType);
        bridge.listener = listener;
        // forceLoad does the load or show, and its result reaches the caller through the bridge.
        manager.attachContext(context).attachActivity(activity).forceLoad();
        return true;
    }

    private final Map<Integer, Bridge> bridges = new HashMap<>();

    private synchronized AdManager2 getManager(AdPosition position) {
        AdManager2 manager = managers.get(position.positionId);
        // The manager and its bridge are created together, so every managed position has a bridge
        // listening.
        if (manager == null) {
            manager = new AdManager2(position);
            Bridge bridge = new Bridge();
            manager.addListener(bridge);
            managers.put(position.positionId, manager);
            bridges.put(position.positionId, bridge);
        }
        return manager;
    }

    /** Passes a slot's events to the listener of its latest show. */
    private static class Bridge implements AdEventListener {
        RewardAdListener listener;

        @Override
        public void accept(Ad2 ad, RewardItem2 item) {
            // A reward with no item is passed on, but an item that fails isValid is dropped.
            if (listener != null && (item == null || item.isValid())) listener.onRewarded(ad, item);
        }

        @Override
        public void onAdFail(AdError2 error) {
            if (listener != null) listener.onAdFailed(error);
        }

        @Override
        public void onAdShowed(Ad2 ad) {
            if (listener != null) listener.onAdShown(ad);
        }

        @Override
        public void onAdClosed(Ad2 ad) {
            if (listener != null) listener.onAdClosed(ad);
        }
    }
}
