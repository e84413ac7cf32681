/*
 * Drives one Unity full-screen ad for unitId. When the activity is ready, the helper initialises
 * or shows the ad on the main thread. The completed flag lets only the first outcome act. A
 * matching reportFailed call wraps a UnityAdsPlayer in a SimpleAdAdapter and hands it to assist.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

public class UnityFullAdListener extends UnityAdsHandler implements IUnityAdsExtendedListener {

    private boolean completed = false;

    @Override
    protected void onActivityReady(final Activity activity) {
        runOnMain(() -> showUnityAd(activity));
    }

    private void showUnityAd(Activity activity) {
    	this.getHelper().initOrShowAd(activity, config.getGameId(), this.unitId);
    }

    @Override
    void onAdsFailed(UnityAds.UnityAdsError unityAdsError, String s) {
        // Only the first outcome counts; later calls find completed set and return.
        if (completed) return;
        completed = true;
        notifyError(s);
    }

    @Override
    void reportFailed(String placementId) {
        // Reports for an empty id or another placement return before completed is touched, so they
        // cannot block the matching report.
        if (TextUtils.isEmpty(placementId) || !placementId.equals(unitId)) {
            return;
        }
        if (completed) return;
        completed = true;
        // Built on the handler's own activity field, which UnityAdsPlayer replaces with
        // EActivity.getInstance() if it is null.
        UnityAdsPlayer helper = new UnityAdsPlayer(activity);
        helper.setPlacementId(placementId);
        SimpleAdAdapter outlet = new SimpleAdAdapter(helper);
        outlet.setPlacementId(placementId).
        		setAdType(adType);
        assist(outlet);
    }
}
