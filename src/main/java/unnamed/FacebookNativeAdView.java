package unnamed;

import android.view.View;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a native ad layout from a Facebook NativeAd, registers its views for clicks, and releases
 * the ad once it is clicked.
 */
public class FacebookNativeAdView extends AdPresenter<NativeAdWrapper, NativeAd> {
    @Override
    public void onAdClicked() {
        super.onAdClicked();
        if (data != null) {
            data.setAdListener(null);
            // After a click the ad's listener is cleared, its views are unregistered and the ad is
            // destroyed.
            data.unregisterView();
            data.destroy();
        }
    }

    @Override
    public void bindViews() {
        AdLog.debug("AdsAPI", "显示广告内容：" + wrapper.info.getAdType());
        // Unregistering first drops any views bound by an earlier call before the layout is reset
        // and refilled.
        data.unregisterView();
        adLayout.reset();
        if (adLayout.adChoicesContainer != null && adLayout.showAdChoices) {
            AdChoicesView adChoicesView = new AdChoicesView(adLayout.getContext(), data, true);
            adLayout.adChoicesContainer.addView(adChoicesView);
            adLayout.adChoicesContainer.setBackgroundDrawable(null);
        }
        MediaView adMedia = adLayout.mediaView;
        TextView adTitle = adLayout.titleView;
        TextView adBody = adLayout.bodyView;
        TextView adCallToAction = adLayout.ctaView;
        MediaView adIcon = adLayout.adIconView;
        adTitle.setText(data.getAdvertiserName());
        adBody.setText(data.getAdBodyText());
        // INVISIBLE keeps the button's space in the layout when the ad has no call to action.
        adCallToAction.setVisibility(data.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        adCallToAction.setText(data.getAdCallToAction());

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(adTitle);
        clickableViews.add(adCallToAction);
        adLayout.prepareClick();
        // Only the title and the call-to-action are clickable; the icon view is passed to the
        // registration only when the layout has one.
        if (adIcon == null) {
            data.registerViewForInteraction(container, adMedia, clickableViews);
        } else {
            data.registerViewForInteraction(container, adIcon, adMedia, clickableViews);
        }
        adLayout.finishBinding();
    }
}
