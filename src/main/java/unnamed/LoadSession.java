/*
 * Represents one ad load attempt. load() binds an AdOrderList and builds one loader per eligible
 * item, choosing the loader class from the item's AdNetwork and wiring each with this session's
 * slot info, the item config and the session as event listener. next() then hands out the steps in
 * list order and detaches the request listener of the step it leaves. load must come before next,
 * since next works on the built steps.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次广告加载会话  持有本次加载的 AdOrderList、加载上下文与步骤列表
 */
public class LoadSession {

    private AdOrderList source;
    /**
     * A value of -1 means no step has been handed out yet, so the first next() returns step 0.
     */
    private int index = -1;

    private List<AdRequestTask> steps = new ArrayList<>();

    private AdSlotInfo context;
    private long startTime;

    /**
     * The elapsed time is measured from construction, not from load.
     */
    protected LoadSession(AdSlotInfo info) {
        context = info;
        startTime = System.currentTimeMillis();
    }

    /**
     * 绑定广告列表  立即开始构建加载步骤
     */
    public void load(AdOrderList adList) {
        source = adList;
        // Drops the loaders from any earlier load; index is not reset here.
        steps.clear();

        buildSteps();
    }

    /**
     * 从 AdOrderList 构建 AdRequestTask 列表 根据广告类型匹配对应的 Loader 类
     */
    private void buildSteps() {
        // An item is skipped when it is null, has an invalid style, is blocked or is not allowed,
        // so steps can be shorter than the list.
        for (AdUnitConfig orderItem : source.getAdList()) {
            if (orderItem == null)
                continue;

            AdNetwork style = orderItem.getStyle();
            if (AdNetwork.isInvalid(style))
                continue;

            // An item is kept only when isNotBlocked returns true for the blocked set; any other
            // result skips it.
            if (!orderItem.isNotBlocked(context.getBlockedSet()))
                continue;
            if (!orderItem.isAllowed(context.getAllowedSet()))
                continue;

            AdRequestTask loader = null;
            // The first matching style check wins; a style that matches none is reported as
            // unsupported and adds no step.
            if (style.isBanner()) {
                loader = new BannerAdLoader();
            } else if (style.isInterstitial()) {
                loader = new InterstitialAdLoader();
            } else if (style.isNative()) {
                loader = new NativeAdLoader();
            } else if (style.isSplash()) {
                loader = new SplashAdLoader();
            } else if (style.isRewardedVideo()) {
                loader = new RewardedVideoLoader();
            } else if (style.isVideo()) {
                loader = new VideoAdLoader();
            } else if (style.isFullScreen()) {
                loader = new FullScreenAdLoader();
            } else if (style.isAdmobInterstitial()) {
                loader = new AdmobInterstitialAdapter();
            } else if (style.isAdmobRewarded()) {
                loader = new AdmobRewardedAd();
            } else if (style.isAdActivity()) {
                loader = new AdActivity();
            } else if (style.isUnityFull()) {
                loader = new UnityFullAdListener();
            } else if (style.isAppLovinNative()) {
                loader = new AppLovinNativeAdLoader();
            } else if (style.isFeed()) {
                loader = new FeedAdLoader();
            } else if (style.isOffer()) {
                loader = new OfferAdLoader();
            } else if (style.isMulti()) {
                loader = new MultiAdLoader();
            } else {
                style.reportUnsupported();
            }

            if (loader != null) {
                loader.setContextProvider(context).setAdConfig(orderItem).setEventListener(this);
                steps.add(loader);
            }
        }
    }

    /**
     * 获取下一个加载步骤 并清除上一个步骤的请求监听
     */
    AdRequestTask next() {
        // The check is index >= 0, so the current step, including the one at index 0, has its
        // request listener cleared when the session moves on.
        if (index >= 0 && index < steps.size()) {
            AdRequestTask task = steps.get(index);
            if (task != null) {
                task.setRequestListener((DualArgCallback) null);
            }
        }

        // With 3 steps, successive calls return steps 0, 1 and 2 and then null; further calls keep
        // raising index and still return null.
        index++;
        if (index >= steps.size())
            return null;
        AdRequestTask t = steps.get(index);
        return t;
    }

    public int getIndex() {
        return index;
    }

    public long getElapsedMillis() {
        return System.currentTimeMillis() - startTime;
    }
}
