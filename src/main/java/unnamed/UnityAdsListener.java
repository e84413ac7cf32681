/*
 * Bridges the Unity Ads SDK to a UnityAdsHandler. initOrShowAd either initializes the SDK with
 * this object as its listener or, if it is already initialized, re-registers the object and
 * reports a ready placement. Every SDK callback is forwarded to the handler set through
 * setListener and is dropped while no handler is set.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

public class UnityAdsListener implements IUnityAdsExtendedListener {
    UnityAdsHandler listener;

    public void setListener(UnityAdsHandler listener) {
        this.listener = listener;
    }

    protected void initOrShowAd(Activity activity, String unityGameId, String placementId) {
        // An empty game id reports an error instead of initializing. The final false argument
        // leaves test mode off.
        if (!UnityAds.isInitialized()) {
            if (!TextUtils.isEmpty(unityGameId)) {

                UnityAds.addListener(this);

                UnityAds.initialize(activity, unityGameId, this, false);
            } else {
                notifyError("Unity init error, unityGameID is empty." );
            }

        } else {
            UnityAds.addListener(this);
            // Readiness is checked only on the already-initialized path; after a fresh initialize,
            // readiness arrives later through onUnityAdsReady.
            if(UnityAds.isReady(placementId)){
                notifyAdReady(placementId);
            }
        }


    }
    private void notifyError(String msg){
        if (this.listener==null) return;
        listener.onAdsFailed(null,msg);
    }
    private void notifyAdReady(String adId){
        if (this.listener==null) return;
        listener.reportFailed(adId);
    }
    /**
     * This and each override below pass the SDK callback's arguments unchanged to the handler.
     */
    @Override
    public void onUnityAdsClick(String placementId) {
        if (this.listener==null) return;
        listener.onUnityAdsClick(placementId);
    }

    @Override
    public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState placementState, UnityAds.PlacementState placementState1) {
        if (this.listener==null) return;
        listener.onUnityAdsPlacementStateChanged(placementId, placementState, placementState1);
    }


    @Override
    public void onUnityAdsReady(String placementId) {
        if (this.listener==null) return;
        listener.onUnityAdsReady(placementId);
    }

    @Override
    public void onUnityAdsStart(String placementId) {
        if (this.listener==null) return;
        listener.onUnityAdsStart(placementId);
    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
        if (this.listener==null) return;
        listener.onUnityAdsFinish(placementId, finishState);
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String msg) {
        if (this.listener==null) return;
        listener.onUnityAdsError(unityAdsError, msg);
    }


}
