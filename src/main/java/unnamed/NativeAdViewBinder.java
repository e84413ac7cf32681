/*
 * Shows a Google unified native ad inside the presenter's adLayout. bindViews reads the ad's
 * assets from data, builds a fresh UnifiedNativeAdView, fills whichever layout views exist and
 * registers them on that view. Finally it hands the ad to the view with setNativeAd. Clicks on the
 * headline, icon or body are forwarded to the call-to-action view, and a reported ad click
 * destroys the ad object.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.List;

public class NativeAdViewBinder extends AdPresenter<AdSlotConfig, UnifiedNativeAd>
{
    /**
     * The parent handler runs first, then data is destroyed; the ad object should not be reused
     * after a click.
     */
    @Override
    public void onAdClicked()
    {
        super.onAdClicked();
        if (data != null)
        {
            data.destroy();
        }
    }

    @Override
    public void bindViews()
    {
        // Expects data and adLayout to be set already, since data is dereferenced right away.
        AdLog.info("AdsAPI","显示广告内容："+ wrapper.tag);
        //原生广告
        String store = data.getStore();
        String advertiser = data.getAdvertiser();
        String headline = data.getHeadline();
        String body = data.getBody();
        String callToAction = data.getCallToAction();
        Double starRating = data.getStarRating();
        NativeAd.Image icon = data.getIcon();
        List<NativeAd.Image> images = this.data.getImages();
        Drawable drawable = null;
        // The first image's drawable is used for the media or image view, and as the icon fallback
        // when the ad has no icon.
        if(images != null && !images.isEmpty() && images.get(0) != null){
            //媒体资源
            drawable = images.get(0).getDrawable();
        }

        {
            setTextSafe(adLayout.headlineView, headline);
            setTextSafe(adLayout.bodyView, body);
            // A new ad view is created on every call; it goes into adContainer when the layout has
            // one, otherwise into the layout itself.
            adView = new UnifiedNativeAdView(adLayout.getContext());
            //将广告view添加到容器中
            if(adLayout.adContainer != null){
                adLayout.adContainer.addView(adView);
            }else {
                adLayout.addView(adView);
            }
            //大图
            if (adLayout.isUsable(adLayout.mediaView))
            {
                //显示视频
                adView.setMediaView(adLayout.mediaView);
                adLayout.setMediaDrawable(drawable);
            }//大图
            else if(adLayout.isUsable(adLayout.imageView)){
                //显示图片
                adView.setImageView(adLayout.imageView);
                adLayout.setImageDrawable(drawable);
            }

            //按钮
            if(adLayout.callToActionView != null) {
                adLayout.callToActionView.setText(callToAction);
                //设置他的点击事件
                if (adLayout.headlineView != null) adLayout.headlineView.setOnClickListener(this::onHeadlineClick);
                if (adLayout.iconView != null) adLayout.iconView.setOnClickListener(this::onIconClick);
                if (adLayout.bodyView != null) adLayout.bodyView.setOnClickListener(this::onBodyClick);

                adView.setCallToActionView(adLayout.callToActionView);
            }
            // Store only: the store text is shown as the store view. Advertiser only: the
            // advertiser text is shown, and bodyView is also registered as the store view. Both:
            // the advertiser text wins. Neither: the view is cleared.
            if(adLayout.storeAdvertiserView != null){
                //去哪下载，设置重定向的
                if (hasStoreOnly(data)) {
                    adView.setStoreView(adLayout.storeAdvertiserView);
                } else if (hasAdvertiserOnly(data)) {
                    adView.setAdvertiserView(adLayout.storeAdvertiserView);
                    adView.setStoreView(adLayout.bodyView);
                    store = advertiser;
                } else if (hasStoreAndAdvertiser(data)) {
                    adView.setAdvertiserView(adLayout.storeAdvertiserView);
                    store = advertiser;
                }else{
                    store = "";
                }

                setTextSafe(adLayout.storeAdvertiserView, store);
            }

            if(adLayout.ratingBar != null){
                // The rating bar's max is 5, and progress truncates the rating, so 4.6 shows as 4.
                // A rating of null or zero resets progress to 0 and leaves the bar unregistered.
                adLayout.ratingBar.setMax(5);
                //设置星星数量
                if (starRating != null && starRating > 0) {
                    adLayout.ratingBar.setProgress(starRating.intValue());
                    adView.setStarRatingView(adLayout.ratingBar);
                } else {
                    adLayout.ratingBar.setProgress(0);
                }
            }
            if(adLayout.iconView != null){
                //设置展示 icon 的控件
                adView.setIconView(adLayout.iconView);
                // A missing icon falls back to the first image, center-cropped.
                if(icon != null){
                    loadIcon(icon, adLayout.iconView);
                }else if(drawable != null){
                    adLayout.iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    adLayout.iconView.setImageDrawable(drawable);
                }
            }
        }

        // setNativeAd comes last, after every asset view has been assigned to adView.
        adLayout.refresh();
        //绑定点击事件或交互
        adView.setNativeAd(data);
    }
    //把以下点击事件绑定到确认安装按钮上：
    private void onHeadlineClick(View v)
    {
        adLayout.callToActionView.performClick();
    }

    private void onIconClick(View v)
    {
        adLayout.callToActionView.performClick();
    }

    private void onBodyClick(View v)
    {
        adLayout.callToActionView.performClick();
    }

    /**
     * Uses the icon's drawable when it has one. Otherwise it loads the icon URI into the view as a
     * bitmap through FrameCache. If neither exists, it only logs and leaves the view as it is.
     */
    private void loadIcon(NativeAd.Image icon, ImageView iconView)
    {
        if (icon != null)
        {
            Drawable resource = icon.getDrawable();
            if (resource != null)
            {
                if(AdLog.isDebugEnabled()){
                    AdLog.debug("AdsAPI", "设置展示icon");
                }
                iconView.setImageDrawable(resource);
            }
            else
            {
                if(icon.getUri() != null){
                    FrameCache.getRequests(iconView.getContext()).load(icon.getUri()).asBitmap().into(iconView);
                }else {
                    if(AdLog.isDebugEnabled()){
                        AdLog.debug("AdsAPI", "获取的icon的url为空，故展示默认icon");
                    }
                }
            }
        }
        else
        {
            if(AdLog.isDebugEnabled()){
                AdLog.debug("AdsAPI", "获取的icon为空，故展示默认icon");
            }
        }
    }

    UnifiedNativeAdView adView;

    /**
     * The three checks are mutually exclusive and together cover every case but both-empty, which
     * the final else in bindViews handles.
     */
    private boolean hasStoreOnly(UnifiedNativeAd nativeAd){
        String store = nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();
        return !isNullOrEmpty(store) && isNullOrEmpty(advertiser);
    }

    private boolean hasAdvertiserOnly(UnifiedNativeAd nativeAd){
        String store = nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();
        return !isNullOrEmpty(advertiser) && isNullOrEmpty(store);
    }

    private boolean hasStoreAndAdvertiser(UnifiedNativeAd nativeAd){
        String store = nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();
        return !isNullOrEmpty(advertiser) && !isNullOrEmpty(store);
    }

    /**
     * Null and empty are treated the same, so an empty store string counts as absent.
     */
    private boolean isNullOrEmpty(String str){
        return str == null || str.isEmpty();
    }

}
