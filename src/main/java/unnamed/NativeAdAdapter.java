/*
 * Wraps an AppLovin native ad. performAction first fires clickCallback and then opens the ad's
 * click target with context. Both public fields must be set before performAction, because neither
 * is checked.
 */
package unnamed;

import android.content.Context;

import com.applovin.nativeAds.AppLovinNativeAd;

/**
 * @广告适配器 包装Native广告
 */
public class NativeAdAdapter extends AdWrapper<AppLovinNativeAd> {
    public Context context;
    public ClickCallback clickCallback;

    public NativeAdAdapter(AppLovinNativeAd appLovinNativeAd) {
        super(appLovinNativeAd);
    }

    @Override
    public void performAction() {
        clickCallback.onClicked();
        ad.launchClickTarget(context);
    }

    public interface ClickCallback {
        void onClicked();
    }
}
