// Stand-in for the Facebook Audience Network SDK: no registry serves it as a jar; only what the code calls.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Stand-in for the Facebook Audience Network SDK: a native ad, bound by the app into its own
 * layout (see NativeAdBase for what it reports).
 */
public class NativeAd extends NativeAdBase {

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void registerViewForInteraction(View view, MediaView mediaView, List<View> clickableViews) {
        // view and mediaView are ignored here, while the Audience Network SDK fills mediaView with
        // the ad's image or video.
        register(clickableViews);
    }

    public void registerViewForInteraction(View view, MediaView iconView, MediaView mediaView,
            List<View> clickableViews) {
        register(clickableViews);
    }
}
