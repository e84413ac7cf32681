/*
 * Each upload call may start a refresh, and always runs the callbacks afterwards, whatever the
 * network state or the timestamp.
 */
package unnamed;

import android.content.Context;

import java.util.List;

/**
 * Asks the A/B server again when the stored settings are older than an hour (or missing) and the
 * network is up, then runs the waiting callbacks.
 */
public class AbTestUploader {
    /**
     * One hour: 60 × 60 × 1000 = 3,600,000 ms.
     */
    static final long REFRESH_MS = 60 * 60 * 1000L;

    private final Context context;
    private final List<AbTestManager.Callback2> callbacks;
    private final AutoApplyPreferences prefs;

    public AbTestUploader(Context context, List<AbTestManager.Callback2> callbacks, AutoApplyPreferences prefs) {
        this.context = context;
        this.callbacks = callbacks;
        this.prefs = prefs;
    }

    public void upload() {
        long last = prefs.getLong("last_ab_request", 0);
        long now = System.currentTimeMillis();
        if (NetworkUtils.isAvailable(context)
                && (prefs.getString("ab_list", null) == null || Math.abs(now - last) >= REFRESH_MS)) {
            // The time is saved before the request, so while a list is saved a failed refresh is
            // not retried within the hour.
            prefs.putLong("last_ab_request", now);
            prefs.applyChanges();
            ABTestManager.INSTANCE.refreshAsync();
        }
        for (AbTestManager.Callback2 callback : callbacks) {
            callback.run();
        }
    }
}
