/*
 * Loads one native ad through the AppLovin SDK and reports the result through AdLoaderBase. On
 * success the first ad is wrapped in a NativeAdAdapter that carries this loader's placement id,
 * slot index and a click callback calling notifyClicked. On failure the SDK code is put into the
 * failure message.
 */
package unnamed;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.nativeAds.AppLovinNativeAdLoadListener;
import com.applovin.nativeAds.AppLovinNativeAdService;
import com.applovin.sdk.AppLovinSdk;

import java.util.List;

/**
 * @原生广告加载器 AppLovinSdk加载广告
 */
public class AppLovinNativeAdLoader extends AdLoaderBase {
    /**
     * Set by whichever SDK callback arrives first, so later callbacks return early and each loadAd
     * call yields at most one result. It is never cleared, so later loadAd calls on the same
     * instance deliver no result.
     */
    private boolean adHandled;

    //applovin sdk
    @Override
    protected void loadAd() {
        final NativeAdAdapter.ClickCallback nativeAdClickCallback = new NativeAdAdapter.ClickCallback() {
            @Override
            public void onClicked() {
                notifyClicked();
            }
        };

        AppLovinSdk sdk = AppLovinSdk.getInstance(getContext());
        AppLovinNativeAdService appLovinNativeAdService = sdk.getNativeAdService();
        //请求广告
        appLovinNativeAdService.loadNextAd(new AppLovinNativeAdLoadListener() {
            //广告加载成功后的回调
            @Override
            public void onNativeAdsLoaded(List ads) {
                if (adHandled) {
                    return;
                }

                adHandled = true;
                //包装自定义实例
                AppLovinNativeAd result = (AppLovinNativeAd) ads.get(0);
                NativeAdAdapter adAdapter = new NativeAdAdapter(result);
                adAdapter.setPlacementId(placementId).setSlotIndex(slotIndex);
                adAdapter.clickCallback = nativeAdClickCallback;

                //回调对外接口,自定义实例代表的广告
                onAdLoaded(adAdapter);
            }

            //广告失败后的回调
            @Override
            public void onNativeAdsFailedToLoad(int failType) {
                if (adHandled) {
                    return;
                }
                adHandled = true;
                onLoadFailed("applovin_error_code is" + failType);
            }
        });
    }
}
