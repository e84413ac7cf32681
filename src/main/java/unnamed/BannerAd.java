/*
 * Holds a Facebook AdView with the size and key it was requested with; the bind methods return
 * this so they can be chained after construction.
 */
package unnamed;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

/**
 * A loaded Facebook banner: the AdView with its placement, size and config key.
 */
public class BannerAd extends AdWrapper<AdView> {
    private AdSize size;
    private String key;

    public BannerAd(AdView adView) {
        super(adView);
    }

    public BannerAd bindPlacement(String placementId) {
        setPlacementId(placementId);
        return this;
    }

    public BannerAd bindSize(AdSize size) {
        this.size = size;
        return this;
    }

    public BannerAd bindKey(String key) {
        this.key = key;
        return this;
    }

    public AdSize getSize() {
        return size;
    }

    public String getKey() {
        return key;
    }

    @Override
    public void destroyAd() {
        if (ad != null) {
            // The AdView is destroyed before the parent's cleanup runs; with no ad only the
            // parent's cleanup happens.
            ad.destroy();
        }
        super.destroyAd();
    }
}
