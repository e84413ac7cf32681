/*
 * Presents a native banner ad by filling a holder's title, body and call-to-action views and
 * registering them for clicks with the ad SDK. bindViews unregisters previously bound views and
 * prepares the layout before binding new content. After a click, the ad's listener is cleared, its
 * views unregistered and the ad destroyed, all after the base click handling has run.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.List;

public class NativeBannerAdView extends AdPresenter<NativeBannerAdHolder, NativeBannerAd> {

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        // Teardown is skipped when no ad object is attached.
        if (data != null) {
            data.setAdListener(null);
            data.unregisterView();
            data.destroy();
        }
    }

    @Override
    public void bindViews() {
        AdLog.info("AdsAPI", "显示广告内容：" + wrapper.placement);
        data.unregisterView();
        adLayout.prepare();
        // The AdChoices view is added only when the holder has a container for it and
        // showAdChoices is set; the container's background is then cleared.
        if (adLayout.adChoicesContainer != null && adLayout.showAdChoices) {
            AdChoicesView adChoicesView = new AdChoicesView(adLayout.getContext(), data, true);
            adLayout.adChoicesContainer.addView(adChoicesView);
            adLayout.adChoicesContainer.setBackgroundDrawable(null);
        }
        MediaView mediaView = adLayout.mediaView;
        TextView titleView = adLayout.titleView;
        TextView descriptionView = adLayout.bodyView;
        TextView actionBtn = adLayout.actionView;
        titleView.setText(data.getAdvertiserName());
        descriptionView.setText(data.getAdBodyText());
        // INVISIBLE rather than GONE keeps the button's layout space when the ad has no call to
        // action.
        actionBtn.setVisibility(data.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        actionBtn.setText(data.getAdCallToAction());
        // Only the title and the action button are registered as clickable; the media view is
        // passed separately.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(titleView);
        clickableViews.add(actionBtn);
        data.registerViewForInteraction(adLayout, mediaView, clickableViews);
    }
}
