/*
 * Holds a loaded ad of one network together with the identifiers and renderer needed to show it.
 * AdRequestTask.deliver fills task, info and callback, and the wrapper reports user actions
 * through that callback. Each method in the readiness, show and teardown chains calls the next, so
 * overriding one link changes the result of every name above it.
 */
package unnamed;

import android.view.ViewGroup;

/**
 * A loaded ad of one network, as the loaders hand it on. The wrappers were written against
 * several names for the same steps; each name here falls through to the next, so a wrapper
 * overrides whichever one it uses: readiness isReady, isAdReady, isValid, isLoaded, checkLoaded;
 * showing show, showAd, performAction; teardown destroy, destroyAd, release.
 */
public class AdWrapper<T> {
    public T ad;
    /**
     * Starts as the same object as ad; release clears ad but leaves source.
     */
    public Object source;
    public String tag;
    public String placementId;
    public String unitId;
    public String placement;
    public int slotIndex;
    public int adType;
    public AdPresenter renderer;
    public AdSlotInfo info;
    public AdRequestTask task;
    /**
     * Null until deliver sets it and again after release; while it is null, the event methods at
     * the bottom do nothing.
     */
    EventCallback callback;

    public AdWrapper(T ad) {
        this.ad = ad;
        this.source = ad;
    }

    /** Hears what the user does with a shown ad. */
    public interface EventCallback {
        void onShown();

        void onClicked();

        void onClosed();

        void onRewarded(RewardItem2 item);
    }

    public AdWrapper<T> setPlacementId(String placementId) {
        this.placementId = placementId;
        return this;
    }

    public AdWrapper<T> setUnitId(String unitId) {
        this.unitId = unitId;
        return this;
    }

    public AdWrapper<T> setPlacement(String placement) {
        this.placement = placement;
        return this;
    }

    public AdWrapper<T> setSlotIndex(int slotIndex) {
        this.slotIndex = slotIndex;
        return this;
    }

    public AdWrapper<T> setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public AdWrapper<T> setAdType(int adType) {
        this.adType = adType;
        return this;
    }

    /** Binds the wrapper to a placement before it reports its events. */
    public AdWrapper<T> load(String placementId) {
        return setPlacementId(placementId);
    }

    public AdWrapper<T> setCallback(EventCallback callback) {
        this.callback = callback;
        return this;
    }

    /** The network that actually filled the ad when it differs from the ordered one, else null. */
    public Object getSubNetwork() {
        return null;
    }

    public boolean isReady() {
        return isAdReady();
    }

    public boolean isAdReady() {
        // The null check comes first, so an overridden check further down never sees a null ad.
        return ad != null && isAdReady(ad);
    }

    public boolean isAdReady(Object ad) {
        return isValid(ad);
    }

    public boolean isValid(Object ad) {
        return isLoaded(ad);
    }

    public boolean isLoaded(Object ad) {
        return checkLoaded(ad);
    }

    public boolean checkLoaded(Object ad) {
        return ad != null;
    }

    public boolean isViewReady() {
        // True only for a View ad that is currently VISIBLE; a gone or invisible banner reports
        // false.
        return ad instanceof android.view.View && ((android.view.View) ad).getVisibility() == android.view.View.VISIBLE;
    }

    /**
     * Shows the ad in parent: a native ad through its renderer (viewId is then the layout), a view
     * ad (banner) as a child; any other ad full screen.
     */
    @SuppressWarnings("unchecked")
    public void show(ViewGroup parent, int viewId) {
        if (parent != null && renderer != null) {
            // The renderer is given the wrapper before it is attached, and onShown reports the
            // impression after onAdLoaded returns.
            renderer.setWrapper(this);
            renderer.onAdAttached(parent, viewId);
            renderer.onAdLoaded();
            onShown();
        } else if (parent != null && ad instanceof android.view.View) {
            android.view.View view = (android.view.View) ad;
            // A View can have only one parent, so a banner shown before is detached from its old
            // container first.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // A viewId of 0 keeps the view's own id.
            if (viewId != 0) {
                view.setId(viewId);
            }
            parent.addView(view);
            onShown();
        } else {
            // Without a parent or renderer the call falls to the show chain, and this branch
            // reports no impression.
            show();
        }
    }

    public void show() {
        showAd();
    }

    public void showAd() {
        performAction();
    }

    public void performAction() {
    }

    public void destroy() {
        destroyAd();
    }

    public void destroyAd() {
        release();
    }

    public void release() {
        // Clearing the callback drops any event the network fires after teardown.
        ad = null;
        callback = null;
    }

    void onShown() {
        if (callback != null) callback.onShown();
    }

    void onClicked() {
        if (callback != null) callback.onClicked();
    }

    void onClosed() {
        if (callback != null) callback.onClosed();
    }

    void onRewarded(RewardItem2 item) {
        if (callback != null) callback.onRewarded(item);
    }
}
