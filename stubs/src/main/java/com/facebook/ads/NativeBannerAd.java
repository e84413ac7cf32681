// Stand-in for the Facebook Audience Network SDK: no registry serves it as a jar; only what the code calls.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Stand-in for the Facebook Audience Network SDK: a small native ad (icon and texts), bound by the
 * app into its own layout (see NativeAdBase for what it reports).
 */
public class NativeBannerAd extends NativeAdBase {

    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void registerViewForInteraction(View view, MediaView iconView, List<View> clickableViews) {
        // iconView is ignored here, while the Audience Network SDK draws the ad's icon in it.
        register(clickableViews);
    }
}
