/*
 * Manages one ad slot. The constructor builds the SlotConfig first, then the request holder and a
 * logger keyed by slot index and priority, and registers this manager with AdEventHub under the
 * config status. It then picks a presenter by the handler's reward, full or banner flag. Callers
 * chain attachContext or attachActivity, addListener and load. Loader callbacks come back through
 * DualArgCallback, go to EventDispatcher2 under the same status key, and then go to the presenter
 * and the request holder.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * @广告创建,请求控制器的管理类
 * 广告配置由SlotConfig 保管
 * 广告事件分发器 保管
 */
public class AdManager2<T extends AdController> implements DualArgCallback {

    //广告请求保持器
    private ResultPresenter requestHandler;
    //广告实例
    private AdController adStrategy;
    //事件分发器
    private EventDispatcher2 eventDispatcher;
    //广告配置
    private SlotConfig adConfig;
    private AdLogger logger;

    /**
     * The config must exist before the other members because the logger and the hub registration
     * read slot index, priority and status from it. If several handler flags are set, reward wins
     * over full and full wins over banner. If none is set, a plain AdController is used.
     */
    AdManager2(AdPosition strategy) {
        adConfig = new SlotConfig(strategy);
        requestHandler = new ResultPresenter(this);
        eventDispatcher = EventDispatcher2.getInstance();
        logger = new AdLogger(getSlotIndex(), getPriority());
        AdEventHub.getInstance().register(getStatus(), this);
        if (strategy.adHandler.reward) {
            adStrategy = new VideoAdPresenter(this);
        } else if (strategy.adHandler.full) {
            adStrategy = new InterstitialAdPresenter(this);
        } else if (strategy.adHandler.banner) {
            adStrategy = new BannerAdPresenter(this);
        } else {
            adStrategy = new AdController(this);
        }
    }


    public SlotConfig getConfig() {
        return adConfig;
    }

    public int getStatus() {
        return adConfig.status;
    }

    public int getSlotIndex() {
        return adConfig.slot.index;
    }

    public int getPriority() {
        return adConfig.slot.priority;
    }

    //添加广告事件监听器 将至加入广告事件分发器
    public AdManager2 addListener(AdEventListener listener) {
        // Listeners are keyed by the config status, which is the key that every dispatch in this
        // class uses.
        eventDispatcher.register(getStatus(), listener);
        return this;
    }

    //开始广告请求
    public AdManager2 load() {
        // With caching on, the presenter loads first. If it then holds a cached ad, the method
        // returns without a new request, and it asks for the cached ad to be shown when the
        // presenter reports ready.
        if (adConfig.isCacheEnabled()) {
            adStrategy.loadAd();
            if (isReady()) {
                if (adStrategy.isReady()) {
                    isAdShowing();
                }
                AdLog.debug("AdcAPI", "已缓存");
                return this;
            }
        }

        // A request already in flight is not started again; the presenter is only resumed.
        if (isRequesting()) {
            //结束退出
            adStrategy.onResume();
            log("requesting,no request");
            return this;
        }

        startRequest();
        return this;
    }

    //直接执行广告请求
    public AdManager2 forceLoad() {
        // Only sets the presenter's preload flag to true before the normal load path. The cache
        // and in-flight checks in load still apply.
        setPreload(true);
        load();
        return this;
    }

    //开始请求
    private void startRequest() {
        //判断当前是否可以被请求
        if (adConfig.canRequest()) {
            //标记即将被请求 将请求状置为是
            adConfig.markRequested();
            log("startRequest");
            adStrategy.onResume();
            requestHandler.runAction();
        }
    }

    public boolean isReady() {
        return adStrategy.hasCachedAd();
    }

    /**
     * The in-flight state is read from the request holder, not from the presenter.
     */
    public boolean isRequesting() {
        return requestHandler.isReady();
    }

    /**
     * @广告加载器的回调 这里只说明了一件事 广告加载完成
     */
    @Override
    public void onAdFinish(Ad2 ad2) {
        log("onAdFinish:" + ad2.getTag().toString());
        // Listeners get the ready event before the presenter receives the ad and before the
        // request holder is told the ad was accepted.
        if (adConfig.isCacheEnabled()) {
            //丢弃广告
            adStrategy.discardAd(ad2);
        }
        //分发,广告加载完毕
        eventDispatcher.dispatchReady(getStatus(), ad2);
        //现在开始设置广告了
        adStrategy.setAd(ad2);
        requestHandler.onAccepted(ad2);
    }

    /* 
     * 奖励回调
     */
    @Override
    public void accept(Ad2 ad2, RewardItem2 rewardItem2) {
        log("onRewarded");
        //对应的Ad2标记为被展示过
        if (ad2 != null) {
            // A null ad is allowed here and is still dispatched with the reward.
            ad2.markShown();
        }
        eventDispatcher.dispatchReward(getStatus(), ad2, rewardItem2);
    }

    @Override
    public void onAdFail(AdError2 error) {
        log("onAdFail:", error);
        //事件分发器,广告失败后分发到对应的接收者
        eventDispatcher.dispatchError(getStatus(), error);
        // The error reaches listeners before the presenter is destroyed.
        adStrategy.onDestroy();
    }


    @Override
    public void onAdShowed(Ad2 ad2) {
        log("onAdShowed:" + ad2.getTag());
        ad2.markShown();
        eventDispatcher.dispatchShow(getStatus(), ad2);
        // The ad is marked shown before listeners hear of it, and only then goes to the
        // presenter's cache.
        adStrategy.cacheAd(ad2);
    }


    @Override
    public void onAdClicked(Ad2 ad2) {
        log("onAdClicked");
        eventDispatcher.dispatchClick(getStatus(), ad2);
        // A click marks the ad declined on the request holder and pauses the presenter.
        requestHandler.onDeclined(ad2);
        adStrategy.onPause();
    }

    @Override
    public void onAdClosed(Ad2 ad2) {
        log("onAdClosed");
        eventDispatcher.dispatchClose(getStatus(), ad2);
        adStrategy.onAdLoaded(ad2);
        requestHandler.onExpired(ad2);
    }


    /* 
     * 请求广告展示
     */
    public boolean isAdShowing() {
        return adStrategy.showCachedAd();
    }

    void log(Object... obj) {
        logger.log(obj);
    }

    //广告预加载标志
    public AdManager2 setPreload(boolean en) {
        adStrategy.setReady(en);
        return this;
    }

    //广告配置附加上下文
    public AdManager2 attachContext(Context ctx) {
        adConfig.attachContext(ctx);
        return this;
    }

    //广告配置附加Activity
    public AdManager2 attachActivity(Activity ctx) {
        adConfig.attachActivity(ctx);
        return this;
    }
}
