/*
 * Loads a Facebook Audience Network banner and reports the outcome to the base loader.
 * loadBannerAd picks a size and builds an AdView. Its listener turns error, load, click and
 * impression callbacks into calls on the base class, and the actual load is then posted. On
 * success the view is wrapped in a BannerAd tagged with placement, size and config key before
 * onLoaded receives it.
 */
package unnamed;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class BannerAdLoader extends AdLoaderBase {

    @Override
    protected void loadBannerAd() {
        Context context = getContext();
        // The config value under configKey wins, then sizeSource's size, else the 50-pixel-high
        // banner default; e.g. a null config entry with a non-null source size picks the source
        // size.
        AdSize adSize = AdSize.BANNER_HEIGHT_50;
        AdSize size = AdNetwork.toAdSize(config().get(configKey));
        AdSize size2 = AdNetwork.toAdSize(sizeSource.getSize());
        if (size != null) {
            adSize = size;
        } else if (size2 != null) {
            adSize = size2;
        }
        AdView adView = new AdView(context, placementId, adSize);
        // Effectively-final copy so the anonymous listener can capture the chosen size.
        AdSize finalSize = adSize;
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // adError may be null, in which case the reported text ends in "null" instead of
                // code and message.
                BannerAdLoader.this.reportError(" onError-code:" + (adError != null ? adError.getErrorCode() + "，mgs：" + adError.getErrorMessage()
                        : "null"));
            }

            @Override
            public void onAdLoaded(Ad ad) {
                BannerAd bannerAd = new BannerAd(adView);
                bannerAd.bindPlacement(placementId)
                        .bindSize(finalSize)
                        .bindKey(configKey);
                BannerAdLoader.this.onLoaded(bannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                BannerAdLoader.this.onAdClicked();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                BannerAdLoader.this.onImpression();
            }
        });
        // The listener is attached before this posted load runs, so every load result goes through
        // it.
        post(() -> loadAd(adView));
    }

    @Override
    String getAdClassName() {
        return "com.facebook.ads.AdView";
    }

    private static void loadAd(AdView adView) {
        adView.loadAd();
    }

}
