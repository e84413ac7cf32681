/*
 * Drives one ad load for a slot request: it checks preconditions, fetches the slot's order list,
 * then tries the ordered units in turn until one yields an ad, falling back to ads cached by
 * earlier loads. It observes both the order Loader and every request task it starts, and relays
 * their results to the request's listener. The session field holds the per-load task queue and is
 * created by load(), so load() must run before any callback. Each failure path both reports to the
 * listener and logs through AdEventLogger.
 */
package unnamed;

public class AdLoadController implements DualArgCallback, LoadObserver {

    private LoadSession session;
    private AdOrderList response;
    private AdSlotInfo request;

    AdLoadController(AdSlotInfo request) {
        this.request = request;
    }

    /**
     * Preconditions are checked in a fixed order: SDK enabled, context present, API level 9 or
     * higher, network connected. The first one that fails is reported and stops the load before
     * any request is made.
     */
    public void load() {
        session = new LoadSession(request);
        if (!ExposureTracker.getInstance().isEnabled()) {
            reportError(AdError2.sdkNotEnabled);
            AdLog2.error("Fail:" + AdError2.sdkNotEnabled);
            AdEventLogger.logLoadFail(request, session, AdError2.sdkNotEnabled);
            return;
        }
        if (request.getContext() == null) {
            AdError2 error = AdError2.ofMessage("Context is null");
            reportError(error);
            AdEventLogger.logLoadFail(request, session, error);
            AdLog2.error("Fail:" + AdError2.sdkNotEnabled);
            return;
        }
        if (android.os.Build.VERSION.SDK_INT < 9) {
            AdError2 adError = AdError2.ofMessage("SDK_INT < 9" + ",no supper");
            reportError(adError);
            AdEventLogger.logLoadFail(request, session, adError);
            AdLog2.error("Fail:" + AdError2.sdkNotEnabled);
            return;
        }
        if (!NetworkUtils.isConnected(request.getContext())) {
            AdError2 adError = AdError2.ofMessage("network is on ok");
            reportError(adError);
            AdEventLogger.logLoadFail(request, session, adError);
            AdLog2.error("Fail:" + AdError2.sdkNotEnabled);
            return;
        }
        new Loader().setListener(this).load(request);
    }

    @Override
    public void onOrders(AdOrderList adOrderList) {
        adOrderList.isFresh(request.getExpireTime());
        this.response = adOrderList;
        // A cached ad matching any unit in the new order list wins over a network request; only
        // when none is found are the orders queued in the session and the first task started.
        if (loadFromCache()) {
            return;
        }
        session.load(adOrderList);
        fetch();
    }

    @Override
    public void onError(AdError2 error) {
        AdEventLogger.logLoadFail(request, session, error);
        reportError(error);
    }

    @Override
    public void onFail(AdError2 error) {
        reportError(error);
        AdEventLogger.logLoadFail(request, session, error);
        AdLog2.warn("[mId:" + request.getModuleId(), "], statusCode:" + error.getErrorCode(),
                ",detail:" + error.getMessage(), "," + error.getExtraInfo(), ")");
    }

    @Override
    public void onCached(Ad2 ads) {
        // A missing or expired cached ad is not reported; instead the next unit in the order is
        // tried.
        if (ads == null || ads.isExpired()) {
            fetch();
        } else {
            notifyCached(ads);
            AdEventLogger.logLoadSuccess(request, session, ads);
        }
    }

    @Override
    public void onLoaded(Ad2 ads) {
        notifyLoaded(ads);
    }

    @Override
    public void onExpired(Ad2 ads) {
        notifyExpired(ads);
    }

    @Override
    public void onRefresh(Ad2 ads) {
        notifyRefresh(ads);
    }

    @Override
    public void accept(Ad2 ads, RewardItem2 rewardItem) {
        forwardEvent(ads, rewardItem);
    }

    private boolean loadFromCache() {
        Ad2 ads = findCache(response);
        if (ads != null) {
            AdRequestTask task = ads.getTask();
            if (task != null) {
                // Rebinding the cached ad's task to this controller makes its later callbacks,
                // such as refresh, expiry or reward, reach this request's listener.
                task.setRequestListener(this);
                AdLog2.info("AdsAPI", "[mId:" + request.getModuleId(), "]:超时缓存中找到缓存-", ads.getAdUnitId());
                onCached(ads);
                return true;
            }
        }
        return false;
    }

    /**
     * Walks the units in order-list order and returns the first cached ad for a unit's style and
     * id, removing it from the cache so it is handed out once; returns null if nothing matches or
     * the list is empty.
     */
    private Ad2 findCache(AdOrderList adOrderList) {
        Ad2 ad = null;
        AdCache2 cache = AdCache2.getInstance();
        cache.evictExpired(); // clear expired first, so only valid entries are found
        for (AdUnitConfig config : adOrderList.getAdList()) {
            ad = cache.find(config.getStyle(), config.getUnitId());
            if (ad != null) {
                cache.remove(ad);
                break;
            }
        }
        return ad;
    }

    /**
     * Starts the next request task of the order list, or falls back to the cache when none is left.
     */
    private void fetch() {
        Condition2 condition = request.getCondition();
        if (condition != null) {
            // A condition that tests true cancels the load before the next task is allocated.
            if (condition.test()) {
                reportError(AdError2.clientCancel);
                AdEventLogger.logLoadFail(request, session, AdError2.clientCancel);
                return;
            }
        }
        int moduleId = request.getModuleId();
        AdRequestTask task = session.next(); // alloc task
        // When the session has no tasks left, a cached ad is the last resort; only if that fails
        // too is the order reported as exhausted.
        if (task == null) {
            if (!loadFromCache()) {
                reportError(AdError2.orderExhausted);
                AdEventLogger.logLoadFail(request, session, AdError2.orderExhausted);
                AdLog2.info("AdsAPI", "[mId:" + moduleId, "]:", AdError2.orderExhausted.toString(), ")");
            }
        } else {
            task.setContextProvider(request).setRequestListener(this).start();
        }
    }

    private void notifyCached(Ad2 ads) {
        // Each notify helper does nothing when the request has no listener, so a load started
        // without one still runs and logs.
        AdViewListener listener = request.getListener();
        if (listener != null) {
            listener.onCached(ads);
        }
    }

    private void reportError(AdError2 error) {
        AdViewListener listener = request.getListener();
        if (listener != null) {
            listener.onFail(error);
        }
    }

    private void notifyLoaded(Ad2 ads) {
        AdViewListener listener = request.getListener();
        if (listener != null) {
            listener.onLoaded(ads);
        }
    }

    private void notifyRefresh(Ad2 ads) {
        AdViewListener listener = request.getListener();
        if (listener != null) {
            listener.onRefresh(ads);
        }
    }

    private void notifyExpired(Ad2 ads) {
        AdViewListener listener = request.getListener();
        if (listener != null) {
            listener.onExpired(ads);
        }
    }

    private void forwardEvent(Ad2 ads, RewardItem2 rewardItem) {
        AdViewListener listener = request.getListener();
        // Reward events reach the listener only if it also implements DualArgCallback; otherwise
        // they are dropped.
        if (listener instanceof DualArgCallback) {
            ((DualArgCallback) listener).accept(ads, rewardItem);
        }
    }
}
