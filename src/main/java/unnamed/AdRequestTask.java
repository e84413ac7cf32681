/*
 * Runs one unit's load as a small state machine. The caller chains the setters and then calls
 * start, which arms a timeout and runs prepare and loadAd on the main thread. A subclass loader
 * answers through deliver or fail, or through one of their aliases. The first outcome while the
 * task is unfinished decides what the request listener hears, and later outcomes never reach it.
 * The delivered ad stays in loadedAd, so its wrapper's show, click, close and reward callbacks can
 * be logged and passed to the slot's listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * One step of a load session: loads the ad of one order-list unit from its network. The outcome
 * goes to the request listener (AdLoadController): onCached(ad) on success, onCached(null) on
 * failure or timeout, so the session moves to the next unit. An ad that arrives after the task was
 * given up (timeout) is kept in AdCache2 for a later load. Shows, clicks and closes of the shown ad
 * go to the request's own listener. Each step is logged (AdEventLogger: ad_request, ad_request_out,
 * ad_request_fail, ad_show, ad_click, ad_close, ad_rewarded).
 *
 * The loaders were written against several names for the same steps; they all end in deliver,
 * fail and the event methods below.
 */
public abstract class AdRequestTask {
    /**
     * One main-thread handler shared by every task; it runs the loads and holds each task's
     * pending timeout.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected AdSlotInfo config;
    protected AdSlotInfo adContext;
    protected AdUnitConfig adConfig;
    /**
     * placementId, unitId and adUnitId all receive the unit id in setAdConfig; placement gets the
     * style name and adTag the unit's string form.
     */
    protected String placementId;
    protected String unitId;
    protected String adUnitId;
    protected String placement;
    protected String adTag;
    protected int slotIndex;
    protected int adType;
    protected LoadSession session;
    private DualArgCallback requestListener;
    private Ad2 loadedAd;
    /**
     * Set once the request listener has heard an outcome; from then on fail stays silent toward it
     * and deliver sends the ad to the cache.
     */
    private boolean finished;
    private long startTime;
    /**
     * A single instance per task, so removeCallbacks in deliver and fail cancels exactly this
     * task's timeout and nothing posted by other tasks.
     */
    private final Runnable timeoutTask = () -> {
        // The out event is logged only while no outcome has been given; fail then reports the
        // timeout as a failure.
        if (logging() && !finished) {
            AdEventLogger.logRequestOut(config, unitId, getNetwork(), System.currentTimeMillis() - startTime).sampleRandom();
        }
        fail("timeout");
    };

    /** Forwards the shown ad's events to the request's listener. */
    protected final AdWrapper.EventCallback callback = new AdWrapper.EventCallback() {
        @Override
        public void onShown() {
            AdRequestTask.this.onShown();
        }

        @Override
        public void onClicked() {
            AdRequestTask.this.onClicked();
        }

        @Override
        public void onClosed() {
            AdRequestTask.this.onClosed();
        }

        @Override
        public void onRewarded(RewardItem2 item) {
            AdRequestTask.this.onRewarded(item);
        }
    };

    public AdRequestTask setContextProvider(AdSlotInfo info) {
        this.config = info;
        this.adContext = info;
        if (info != null) {
            this.adType = info.getAdType();
            this.slotIndex = info.getPositionId();
        }
        return this;
    }

    public AdRequestTask setAdConfig(AdUnitConfig unit) {
        this.adConfig = unit;
        if (unit != null) {
            placementId = unit.getUnitId();
            unitId = unit.getUnitId();
            adUnitId = unit.getUnitId();
            placement = unit.getStyleName();
            adTag = unit.toString();
        }
        return this;
    }

    public AdRequestTask setEventListener(LoadSession session) {
        this.session = session;
        return this;
    }

    public AdRequestTask setRequestListener(DualArgCallback listener) {
        this.requestListener = listener;
        return this;
    }

    public AdNetwork getNetwork() {
        return adConfig == null ? AdNetwork.unknown : adConfig.getStyle();
    }

    /** Loads the unit's ad (on the main thread), failing at once when the network's SDK is missing. */
    public void start() {
        // Resetting finished and loadedAd lets a task be started again after an earlier outcome.
        finished = false;
        loadedAd = null;
        startTime = System.currentTimeMillis();
        if (logging()) {
            AdEventLogger.logRequest(config, getNetwork(), unitId).sampleRandom();
        }
        // A missing SDK fails before the timeout is posted, so there is nothing to cancel.
        if (!isSdkAvailable()) {
            fail("sdk not available");
            return;
        }
        // The timeout is armed before loading begins, so a loader that never reports still ends
        // the request after getTimeout milliseconds.
        MAIN.postDelayed(timeoutTask, getTimeout());
        // The networks' SDKs are called on the main thread; the order list arrives on OkHttp's.
        runOnMain(() -> {
            try {
                prepare();
                loadAd();
            } catch (Throwable e) {
                // Any throw from prepare or loadAd becomes a failure; a null message is passed on
                // as the text null.
                fail(String.valueOf(e.getMessage()));
            }
        });
    }

    /** The module's timeout for this network (10 s without one). */
    long getTimeout() {
        // Precedence is the module's per-network timeouts, then the slot's own timeout if
        // positive, then 10000. For example, a slot with no module timeouts and a timeout of 0
        // waits 10000 ms; with 4000 it waits 4000 ms.
        ModuleConfig module = config == null ? null : AdcConfig.getInstance().getModule(config.getModuleId());
        if (module != null && module.timeouts != null) {
            return module.timeouts.getTimeout(getNetwork());
        }
        return config != null && config.getTimeout() > 0 ? config.getTimeout() : 10000;
    }

    /** Name of the SDK class the loader needs, or null when it needs none. */
    String getAdClassName() {
        return null;
    }

    protected boolean isSdkAvailable() {
        String name = getAdClassName();
        if (name == null) {
            return true;
        }
        // Class.forName throws ClassNotFoundException or a linkage error when the class is absent;
        // catching Throwable turns both into false.
        try {
            Class.forName(name);
            return true;
        } catch (Throwable e) {
            log("without sdk:" + name);
            return false;
        }
    }

    protected void prepare() {
    }

    protected void loadAd() {
    }

    public Context getContext() {
        return config == null ? null : config.getContext();
    }

    public Activity getActivity() {
        return config == null ? null : config.getActivity();
    }

    void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            // Off the main thread the runnable is queued, so the caller returns before it has run.
            MAIN.post(r);
        }
    }

    void post(Runnable r) {
        MAIN.post(r);
    }

    void log(String msg) {
        AdLog2.info("[", String.valueOf(getNetwork()), ":", String.valueOf(unitId), "] ", msg);
    }

    /** A loaded ad: to the request when it still waits, else to the timeout cache. */
    protected void deliver(AdWrapper<?> wrapper) {
        MAIN.removeCallbacks(timeoutTask);
        // The slot's expire time becomes the ad's lifetime; without a slot it is 0.
        long ttl = config == null ? 0 : config.getExpireTime();
        Ad2 ad = new Ad2(this, adConfig, wrapper, ttl);
        // Linking the wrapper back to this task and setting the callback routes its show, click,
        // close and reward events into this task's handlers.
        wrapper.task = this;
        wrapper.info = config;
        wrapper.setCallback(callback);
        loadedAd = ad;
        // An ad that arrives after a timeout or failure has ended the request, or when no listener
        // is set, goes to AdCache2 instead. For example, a 10000 ms timeout followed by an ad at
        // 12000 ms lands in the cache.
        if (finished || requestListener == null) {
            AdCache2.getInstance().put(ad);
            return;
        }
        finished = true;
        requestListener.onCached(ad);
    }

    /** A failed load: the session goes on with its next unit. */
    protected void fail(String message) {
        // The timeout is cancelled and the failure logged on every call, even when an outcome was
        // already given.
        MAIN.removeCallbacks(timeoutTask);
        if (logging()) {
            AdEventLogger.logRequestFail(config, getNetwork(), unitId, placement,
                    System.currentTimeMillis() - startTime, message).sampleRandom();
        }
        log("fail:" + message);
        if (finished) {
            return;
        }
        finished = true;
        if (requestListener != null) {
            requestListener.onCached(null);
        }
    }

    /** Events are logged once the stats library is started (ActivityLike.init). */
    private boolean logging() {
        // Both a slot and a started stats library are needed; without either, no event is logged,
        // but the outcome is still delivered.
        return config != null && ActivityLike.getInstance() != null;
    }

    private Object subNetwork() {
        return loadedAd == null || loadedAd.getResult() == null ? null : loadedAd.getResult().getSubNetwork();
    }

    private long sinceStart() {
        return System.currentTimeMillis() - startTime;
    }

    void onShown() {
        if (logging()) {
            AdEventLogger.logShow(config, getNetwork(), unitId, subNetwork(), sinceStart()).sampleRandom();
        }
        AdViewListener l = config == null ? null : config.getListener();
        // The slot's listener is told only when this task has delivered an ad; an event with no ad
        // is only logged.
        if (l != null && loadedAd != null) l.onAdShowed(loadedAd);
    }

    void onClicked() {
        if (logging()) {
            AdEventLogger.logClick(config, getNetwork(), unitId, subNetwork(), sinceStart()).sampleRandom();
        }
        AdViewListener l = config == null ? null : config.getListener();
        if (l != null && loadedAd != null) l.onAdClicked(loadedAd);
    }

    void onClosed() {
        if (logging()) {
            AdEventLogger.logClose(config, getNetwork(), unitId, subNetwork(), sinceStart()).sampleRandom();
        }
        AdViewListener l = config == null ? null : config.getListener();
        if (l != null && loadedAd != null) l.onAdClosed(loadedAd);
    }

    void onRewarded(RewardItem2 item) {
        if (logging()) {
            AdEventLogger.logRewarded(config, getNetwork(), unitId, sinceStart()).sampleRandom();
        }
        AdViewListener l = config == null ? null : config.getListener();
        // Only a slot listener that also implements DualArgCallback hears the reward, as
        // accept(ad, item); a plain AdViewListener gets nothing.
        if (l instanceof DualArgCallback) ((DualArgCallback) l).accept(loadedAd, item);
    }

    // other names the loaders use for the same steps
    void notifyLoaded(AdWrapper<?> w) { deliver(w); }
    void onLoaded(AdWrapper<?> w) { deliver(w); }
    void onAdLoaded(AdWrapper<?> w) { deliver(w); }
    void onAdReady(AdWrapper<?> w) { deliver(w); }
    void attachAdapter(AdWrapper<?> w) { deliver(w); }
    void assist(AdWrapper<?> w) { deliver(w); }
    void notifyFailed(String m) { fail(m); }
    void notifyError(String m) { fail(m); }
    void reportError(String m) { fail(m); }
    void onLoadFailed(String m) { fail(m); }
    void onFailed(String m) { fail(m); }
    void logError(String m) { fail(m); }
    void notifyClicked() { onClicked(); }
    void onAdClicked() { onClicked(); }
    void notifyImpression() { onShown(); }
    void onImpression() { onShown(); }
    void onAdOpened() { onShown(); }
    void notifyClosed() { onClosed(); }
    void onAdClosed() { onClosed(); }
    void notifyRewarded(RewardItem2 item) { onRewarded(item); }
    void onLeftApplication() { log("left application"); }
}
