/*
 * Shows a Unity ad for this handler's placement once the activity is ready. On a failure event for
 * that placement, it builds a player and an adapter to load the ad instead. The adShown flag lets
 * that fallback run at most once, and it is also set when ads fail.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.unity3d.ads.UnityAds;

public class AdActivity extends UnityAdsHandler {

    private boolean adShown = false;

    public AdActivity() {
    }

    @Override
    protected void onActivityReady(final Activity activity) {
        runOnMain(() -> AdActivity.this.showAd(activity));
    }

    private void showAd(Activity activity) {
        getHelper().initOrShowAd(activity, config.getGameId(), placementId);
    }

    @Override
    void onAdsFailed(UnityAds.UnityAdsError unityAdsError, String message) {
        // Setting the flag here means any later reportFailed call is ignored.
        adShown = true;
        notifyError(message);
    }

    @Override
    void reportFailed(String message) {
        if (adShown) return;
        // only the first event for this handler's placement is handled
        if (!TextUtils.isEmpty(message) && message.equals(placementId)) {
            adShown = true;
            UnityAdsPlayer player = new UnityAdsPlayer(activity);
            player.setPlacementId(placementId);
            SimpleAdAdapter adapter = new SimpleAdAdapter(player);
            adapter.load(placementId).setCallback(callback);
            attachAdapter(adapter);
        }
    }
}
