/*
 * Adapts a UnityAdsPlayer to AdWrapper. Readiness comes from the player's isReady, performAction
 * shows the player, and release frees the player before the base release runs.
 */
package unnamed;

import android.support.annotation.NonNull;

/**
 * 简单的广告适配器
 */
public class SimpleAdAdapter extends AdWrapper {

    @Override
    public boolean isAdReady(@NonNull Object o) {
        return checkAdReady((UnityAdsPlayer)o);
    }

    public SimpleAdAdapter(UnityAdsPlayer ad) {
        super(ad);
    }

    @Override
    public void release() {
        if (ad != null) {
            ((UnityAdsPlayer)ad).release();
        }
        super.release();
    }

    @Override
    public void performAction() {
        ((UnityAdsPlayer)ad).show();
    }

    public boolean checkAdReady(@NonNull UnityAdsPlayer unityAdsPlayer) {
        return unityAdsPlayer.isReady();
    }
}
