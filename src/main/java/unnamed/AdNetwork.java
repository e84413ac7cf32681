/*
 * Lists each ad style with its network group number. fromStyle and fromName map config text to a
 * constant and fall back to unknown. The bySource helpers group styles by network, and the is*
 * checks each match one constant. toAdSize turns a banner config value into a Facebook AdSize.
 */
package unnamed;

import com.facebook.ads.AdSize;

import java.util.EnumSet;
import java.util.Set;

/**
 * Ad style of an order-list unit ("style" in the ad-order reply): which network serves it and
 * which loader of LoadSession handles it. The source number is sent as ads_source in the events.
 */
public enum AdNetwork {
    /**
     * Source 0 belongs only to unknown, so it matches no real network.
     */
    unknown("unknown", 0),
    fb_banner("fb_banner", 1),
    fb_interstitial("fb_interstitial", 1),
    fb_native("fb_native", 1),
    fb_rewarded_video("fb_rewarded_video", 1),
    admob_interstitial("admob_interstitial", 2),
    admob_rewarded_video("admob_rewarded_video", 2),
    unity_video("unity_video", 3),
    unity_full("unity_full", 3),
    applovin_native("applovin_native", 4),
    mopub_full_screen("mopub_full_screen", 5),
    upltv_video("upltv_video", 6),
    mtg_splash("mtg_splash", 7),
    mtg_feed("mtg_feed", 7),
    mtg_offer("mtg_offer", 7),
    mtg_multi("mtg_multi", 7);

    private final String style;
    private final int source;

    AdNetwork(String style, int source) {
        this.style = style;
        this.source = source;
    }

    public String getStyle() {
        return style;
    }

    public int getSource() {
        return source;
    }

    /** The style as written in the order list; case is ignored, anything else is unknown. */
    public static AdNetwork fromStyle(String style) {
        if (style == null) return unknown;
        for (AdNetwork n : values()) {
            // The text is trimmed and case is ignored, so " FB_Banner " gives fb_banner.
            if (n.style.equalsIgnoreCase(style.trim())) return n;
        }
        return unknown;
    }

    /** A network named in a module's support lists: the style or the constant's name. */
    public static AdNetwork fromName(String name) {
        if (name == null) return unknown;
        for (AdNetwork n : values()) {
            if (n.name().equalsIgnoreCase(name.trim())) return n;
        }
        // Here each name equals its style, so the style fallback finds nothing new.
        return fromStyle(name);
    }

    /** The style of a sub-network object (an AdNetwork or a style string), or null. */
    public static String styleOf(Object subNetwork) {
        if (subNetwork instanceof AdNetwork) return ((AdNetwork) subNetwork).getStyle();
        // A string that matches no style gives "unknown", not null.
        if (subNetwork instanceof String) return fromStyle((String) subNetwork).getStyle();
        return null;
    }

    public static boolean isInvalid(AdNetwork network) {
        return network == null || network == unknown;
    }

    private static Set<AdNetwork> bySource(int source) {
        // A new EnumSet on every call, so callers may change the result.
        Set<AdNetwork> set = EnumSet.noneOf(AdNetwork.class);
        for (AdNetwork n : values()) {
            if (n.source == source) set.add(n);
        }
        return set;
    }

    public static Set<AdNetwork> getFbNetworks() {
        // Source 1 holds the four fb_ styles: banner, interstitial, native and rewarded video.
        return bySource(1);
    }

    public static Set<AdNetwork> getAdmobNetworks() {
        return bySource(2);
    }

    public static Set<AdNetwork> getUnityNetworks() {
        return bySource(3);
    }

    public static Set<AdNetwork> getApplovinNetworks() {
        return bySource(4);
    }

    public static Set<AdNetwork> getMopubNetworks() {
        return bySource(5);
    }

    public static Set<AdNetwork> getUpltvNetworks() {
        return bySource(6);
    }

    public static Set<AdNetwork> getMtgNetworks() {
        return bySource(7);
    }

    public boolean isBanner() {
        return this == fb_banner;
    }

    /**
     * Matches only fb_interstitial; admob_interstitial has its own check.
     */
    public boolean isInterstitial() {
        return this == fb_interstitial;
    }

    public boolean isNative() {
        return this == fb_native;
    }

    public boolean isSplash() {
        return this == mtg_splash;
    }

    public boolean isRewardedVideo() {
        return this == fb_rewarded_video;
    }

    public boolean isVideo() {
        return this == upltv_video;
    }

    public boolean isFullScreen() {
        return this == mopub_full_screen;
    }

    public boolean isAdmobInterstitial() {
        return this == admob_interstitial;
    }

    public boolean isAdmobRewarded() {
        return this == admob_rewarded_video;
    }

    public boolean isAdActivity() {
        return this == unity_video;
    }

    public boolean isUnityFull() {
        return this == unity_full;
    }

    public boolean isAppLovinNative() {
        return this == applovin_native;
    }

    public boolean isFeed() {
        return this == mtg_feed;
    }

    public boolean isOffer() {
        return this == mtg_offer;
    }

    public boolean isMulti() {
        return this == mtg_multi;
    }

    public void reportUnsupported() {
        AdLog2.warn("unsupported ad style:", style);
    }

    /**
     * Facebook banner size from a config value: an AdSize as is, or a height ("50", "90", "250",
     * also "320x50"); null when nothing matches.
     */
    public static AdSize toAdSize(Object value) {
        if (value instanceof AdSize) return (AdSize) value;
        if (value == null) return null;
        String s = value.toString().trim().toLowerCase();
        int x = s.indexOf('x');
        // Only the part after the 'x' is kept, so "320x50" and "320X50" both become "50", and
        // "728x90" becomes "90".
        if (x >= 0) s = s.substring(x + 1);
        switch (s) {
            case "50":
                return AdSize.BANNER_HEIGHT_50;
            case "90":
                return AdSize.BANNER_HEIGHT_90;
            case "250":
                return AdSize.RECTANGLE_HEIGHT_250;
            default:
                return null;
        }
    }
}
