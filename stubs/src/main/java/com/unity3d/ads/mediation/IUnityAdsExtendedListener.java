// Stand-in for the Unity Ads SDK: no registry serves it as a jar; only what the code calls.
package com.unity3d.ads.mediation;

import com.unity3d.ads.UnityAds;

/**
 * Stand-in for the Unity Ads SDK: what Unity Ads reports to the app, on the main thread.
 */
public interface IUnityAdsExtendedListener {

    /**
     * In the SDK these four come from IUnityAdsListener.
     */
    void onUnityAdsReady(String placementId);

    void onUnityAdsStart(String placementId);

    void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState);

    void onUnityAdsError(UnityAds.UnityAdsError error, String message);

    void onUnityAdsClick(String placementId);

    void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState,
            UnityAds.PlacementState newState);
}
