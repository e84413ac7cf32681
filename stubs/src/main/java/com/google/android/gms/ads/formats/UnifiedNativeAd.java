// Stand-in for the Google Mobile Ads (AdMob) SDK: no registry serves it as a jar; only what the code calls.
package com.google.android.gms.ads.formats;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Google Mobile Ads (AdMob) SDK: a native ad's assets (texts, rating, icon,
 * images), which the app binds into a UnifiedNativeAdView. Nothing in the stand-in fetches one;
 * an ad holds the assets it was made with, and none after destroy().
 */
public class UnifiedNativeAd extends NativeAd {

    private String headline;
    private String body;
    private String callToAction;
    private String advertiser;
    private String store;
    private Double starRating;
    private NativeAd.Image icon;
    private List<NativeAd.Image> images;

    /**
     * The app can build an ad itself with this public constructor, whereas in the Mobile Ads SDK
     * the class is abstract and ads come only from an ad loader.
     */
    public UnifiedNativeAd(String headline, String body, String callToAction, String advertiser,
            String store, Double starRating, NativeAd.Image icon, List<NativeAd.Image> images) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.advertiser = advertiser;
        this.store = store;
        this.starRating = starRating;
        this.icon = icon;
        this.images = images == null ? new ArrayList<>() : new ArrayList<>(images);
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public String getStore() {
        return store;
    }

    public Double getStarRating() {
        return starRating;
    }

    public NativeAd.Image getIcon() {
        return icon;
    }

    public List<NativeAd.Image> getImages() {
        return Collections.unmodifiableList(images);
    }

    public void destroy() {
        headline = null;
        body = null;
        callToAction = null;
        advertiser = null;
        store = null;
        starRating = null;
        icon = null;
        images = new ArrayList<>();
    }
}
