// Stand-in for the Facebook Audience Network SDK: no registry serves it as a jar; only what the code calls.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Facebook Audience Network SDK: the small "about this ad" badge placed next to
 * a native ad. The stand-in draws nothing.
 */
public class AdChoicesView extends FrameLayout {

    private final NativeAdBase ad;

    /**
     * Draws nothing and ignores expandable, unlike the real badge.
     */
    public AdChoicesView(Context context, NativeAdBase ad, boolean expandable) {
        super(context);
        this.ad = ad;
    }

    @Override
    public String toString() {
        return "AdChoicesView(" + ad + ")";
    }
}
