// Stand-in for the Google Mobile Ads (AdMob) SDK: no registry serves it as a jar; only what the code calls.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google Mobile Ads (AdMob) SDK: the view a native ad is shown in. The app tells
 * it which of its views shows which asset, then hands it the ad; the stand-in only keeps them.
 */
public class UnifiedNativeAdView extends FrameLayout {

    private View mediaView;
    private View imageView;
    private View callToActionView;
    private View storeView;
    private View advertiserView;
    private View starRatingView;
    private View iconView;
    private UnifiedNativeAd nativeAd;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public void setMediaView(View view) {
        this.mediaView = view;
    }

    public void setImageView(View view) {
        this.imageView = view;
    }

    public void setCallToActionView(View view) {
        this.callToActionView = view;
    }

    public void setStoreView(View view) {
        this.storeView = view;
    }

    public void setAdvertiserView(View view) {
        this.advertiserView = view;
    }

    public void setStarRatingView(View view) {
        this.starRatingView = view;
    }

    public void setIconView(View view) {
        this.iconView = view;
    }

    public void setNativeAd(UnifiedNativeAd ad) {
        // Only the ad is kept here, while the Mobile Ads SDK tracks clicks on the asset views and
        // records the impression.
        this.nativeAd = ad;
    }

    @Override
    public String toString() {
        return "UnifiedNativeAdView(ad=" + nativeAd + ", media=" + mediaView + ", image=" + imageView
                + ", cta=" + callToActionView + ", store=" + storeView + ", advertiser=" + advertiserView
                + ", rating=" + starRatingView + ", icon=" + iconView + ")";
    }
}
