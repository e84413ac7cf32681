/*
 * Shows a Unity Ads placement on an activity and answers whether that placement is ready.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.unity3d.ads.UnityAds;

import defpackage.EActivity;

public class UnityAdsPlayer {

    private String placementId;
    private Activity activity;

    public UnityAdsPlayer(Activity activity) {
        this.activity = activity;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void show() {
        // Falls back to EActivity.getInstance() when no activity was given or it was cleared.
        if (this.activity == null) {
            this.activity = EActivity.getInstance();
        }
        AdLog.debug("AdsAPI", "play UnityFullAd activity:" + this.activity);
        // A null or empty placement id makes show do nothing, while isReady passes the id on
        // unchanged.
        if (!TextUtils.isEmpty(placementId)) {
            UnityAds.show(this.activity, this.placementId);
        }
    }

    public boolean isReady() {
        return UnityAds.isReady(placementId);
    }

    public void release() {}

}
