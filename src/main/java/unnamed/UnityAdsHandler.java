/*
 * Connects Unity Ads SDK callbacks to the AdRequestTask lifecycle. loadAd gets an Activity, either
 * the current one or one launched through EActivity, stores it, and hands it to the subclass via
 * onActivityReady. Click, start, finish and close events go to onClicked, onShown, onRewarded and
 * onClosed. The ready and error events go to the abstract reportFailed and onAdsFailed. One static
 * UnityAdsListener is shared by every handler.
 */
package unnamed;

import android.app.Activity;

import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import defpackage.EActivity;

abstract public class UnityAdsHandler extends AdRequestTask implements IUnityAdsExtendedListener {

    static UnityAdsListener sharedHelper;
    protected Activity activity;

    abstract void reportFailed(String verificationString);
    abstract void onAdsFailed(UnityAds.UnityAdsError unityAdsError, String s);
    @Override
    protected boolean isSdkAvailable() {
        // Probes for the SDK class by name; any Throwable, whether a missing class or a linkage
        // error, reports the SDK as absent.
        try {
            Class.forName("com.unity3d.ads.UnityAds");
            return true;
        } catch (Throwable e) {
            log("without Unity sdk:" + e.getMessage());
            return false;
        }
    }

    @Override
    protected void prepare() {
    }

    @Override
    protected void loadAd() {
        EActivity.LaunchCallback lc = new EActivity.LaunchCallback() {
            @Override
            public void onStarted(Activity activity) {
                UnityAdsHandler.this.activity = activity;
                onActivityReady(activity);
            }

            @Override
            public void onFailure() {
                onFailed("activity = NULL");
            }
        };
        // Without a current Activity, EActivity is launched and the same callback continues the
        // load; if the launch fails, the request ends through onFailed.
        Activity activity = getActivity();
        if (activity != null) {
            lc.onStarted(activity);
        } else {
            EActivity.launch(getContext(), lc);
        }
    }
    protected abstract void onActivityReady(Activity activity);

    UnityAdsListener getHelper() {
        // Created once and then shared; each call re-registers this handler on it through
        // setListener.
        if (sharedHelper == null) {
            sharedHelper = new UnityAdsListener();
        }
        sharedHelper.setListener(this);
        return sharedHelper;
    }

    @Override
    public void onUnityAdsClick(String verificationString) {
        onClicked();
    }

    @Override
    public void onUnityAdsPlacementStateChanged(String s, UnityAds.PlacementState placementState, UnityAds.PlacementState placementState2) {

    }

    @Override
    public void onUnityAdsStart(String verificationString) {
        onShown();
    }

    @Override
    public void onUnityAdsReady(String verificationString) {
        reportFailed(verificationString);
    }
    @Override
    public void onUnityAdsFinish(String verificationString, UnityAds.FinishState finishState) {
        RewardItem2 rewardItem = new RewardItem2();
        // Only COMPLETED or SKIPPED keep the reward valid; any other state marks it invalid, yet
        // onRewarded and onClosed still run, in that order.
        if (finishState != UnityAds.FinishState.COMPLETED && finishState != UnityAds.FinishState.SKIPPED) {
            rewardItem.markInvalid();
        }
        onRewarded(rewardItem);
        onClosed();
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
        onAdsFailed(unityAdsError, s);
    }
}
