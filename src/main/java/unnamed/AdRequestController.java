/*
 * Runs ad requests for one position id and relays the loader callbacks to the shared AdEventHub
 * under that id. request either answers at once from AdCache or builds an ExposureTracker request
 * with this object as its listener. A failure retries through request until maxRetries is reached.
 * setRequestConfig must be called before request, because request reads the config without a
 * check.
 */
package unnamed;

import android.content.Context;

/**
 * @广告请求控制器
 * 决定是否需要加载广告
 * 以及是否需要从缓存中拿到对应的广告位广告
 * 传递广监听器
 */
public class AdRequestController implements DualArgCallback {

    private int positionId;
    private RequestConfig requestConfig;
    private AdCache adPool;
    private AdEventHub adListener;
    private Context context;
    /**
     * Counts failed attempts and is cleared only by resetRetryCount, never on success, so a reused
     * controller keeps counting unless it is reset.
     */
    private int retryCount;
    private boolean requesting;

    public AdRequestController(int positionId) {
        this.positionId = positionId;
        context = AdManager.getContext();
        adPool = AdManager.getInstance().getCache();
        adListener = AdEventHub.getInstance();
    }

    public AdRequestController setRequestConfig(RequestConfig requestConfig) {
        this.requestConfig = requestConfig;
        return this;
    }

    public AdRequestController resetRetryCount() {
        retryCount = 0;
        return this;
    }

    /**
     * Returns true only when a pooled ad was delivered synchronously. A started request returns
     * false, and its result arrives through the callbacks below.
     */
    public boolean request() {
        if (!requestConfig.enabled) {
            adListener.notifyLoadFail(positionId, AdError2.ofMessage("positionId cfg or ab adSwitch is off"));
            return false;
        }

        // When useCache is false, a pooled ad for this position is marked cached and reported as
        // loaded with no request made.
        if (!requestConfig.useCache) {
            Ad2 cachedAd = adPool.getAd(positionId);
            if (cachedAd != null) {
                cachedAd.setCached(true);
                adListener.notifyLoadSuccess(positionId, cachedAd);
                return true;
            }
        }

        // Set before execute, so a synchronous callback that clears the flag runs after it and is
        // not overwritten.
        requesting = true;

        //对于广告适配器来说 广告请求的结果会回调到这里
        ExposureTracker.forContext(context)
                .builder()
                .adType(requestConfig.adType)
                .adUnitId(requestConfig.adUnitId)
                .moduleId(requestConfig.moduleId)
                .timeout(requestConfig.timeout)
                .cacheDuration(requestConfig.cacheDuration)
                .context(requestConfig.hostContext)
                .requestId(requestConfig.requestId)
                .context(requestConfig.hostContext != null ? requestConfig.hostContext : context)
                .preload(requestConfig.preload)
                .autoLoad(requestConfig.autoLoad)
                .listener(this)
                .comparator(requestConfig.comparator)
                .build()
                .execute();

        AdLog.info("AdcAPI", "请求器 :开始请求moduleId:" + requestConfig.moduleId);
        return false;
    }

    public boolean isRequesting() {
        return requesting;
    }

    //奖励回调
    @Override
    public void accept(Ad2 ad2, RewardItem2 rewardItem2) {
        adListener.notifyAccept(positionId, ad2, rewardItem2);
    }

    //广告请求成功的回调
    @Override
    public void onAdFinish(Ad2 ad) {
        AdLog.info("AdcAPI", "请求器：请求成功");
        requesting = false;
        adListener.notifyLoadSuccess(positionId, ad);
    }

    //广告请求失败的回调
    @Override
    public void onAdFail(AdError2 error) {
        // Example: with maxRetries 2, the first two failures each raise retryCount and request
        // again. The third failure sees retryCount 2, clears requesting and reports the error. A
        // retry that takes the disabled-config or pooled-ad branch reports its own result and does
        // not come back here.
        if (requestConfig.maxRetries > retryCount) {
            AdLog.info("AdcAPI", "请求器：需要重试" + retryCount);
            retryCount++;
            request();
        } else {
            AdLog.info("AdcAPI", "请求器：请求失败");
            requesting = false;
            adListener.notifyLoadFail(positionId, error);
        }
    }

    @Override
    public void onAdShowed(Ad2 ad) {
        adListener.notifyShow(positionId, ad);
    }

    @Override
    public void onAdClicked(Ad2 ad) {
        adListener.notifyClick(positionId, ad);
    }

    @Override
    public void onAdClosed(Ad2 ad) {
        adListener.notifyClose(positionId, ad);
    }
}
