/*
 * Counts started activities so the stats config resumes its work when the first activity starts
 * and pauses it when the last one stops. Activity creations and destructions are forwarded as they
 * happen.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Passes the app's activity lifecycle to the stats library: running traces pause while no
 * activity is started, and the activity sessions hear creations and destructions.
 */
public class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private final ActivityLike owner;
    /**
     * Number of activities between onStart and onStop; 0 means none is visible.
     */
    private int started;

    public LifecycleCallbacks(ActivityLike owner) {
        this.owner = owner;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        owner.getConfig().notifyActivityCreated(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment compares the old count, so only the step from 0 to 1 resumes.
        if (started++ == 0) {
            owner.getConfig().resumeAll();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A stop seen while the count is 0 is ignored, which keeps the count from going negative;
        // only the step from 1 to 0 pauses.
        if (started > 0 && --started == 0) {
            owner.getConfig().pauseAll();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        owner.getConfig().notifyActivityDestroyed(activity);
    }
}
