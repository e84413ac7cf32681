/*
 * Finds the activity's content view on resume and shows a cached banner there when the controller
 * is marked ready.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Shows a slot's banner in the attached activity's content view once one is cached.
 */
public class BannerAdPresenter extends AdController {

    BannerAdPresenter(AdManager2 host) {
        super(host);
    }

    @Override
    public void onResume() {
        Activity activity = host.getConfig().platform.activity;
        // Looked up once; later resumes keep the first container even if the activity changes.
        if (adContainer == null && activity != null) {
            adContainer = (ViewGroup) activity.findViewById(android.R.id.content);
        }
        if (ready) {
            showCachedAd();
        }
    }

    /** A loaded ad is kept for the slot and shown at once when a show was asked for. */
    @Override
    void showIfCached() {
        if (currentAd != null) {
            // Without a current ad, showCachedAd still runs with whatever was cached before.
            cacheAd(currentAd);
        }
        showCachedAd();
    }
}
