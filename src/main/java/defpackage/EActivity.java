/*
 * Shares one running instance through a static field, plus a static list of callbacks waiting for
 * it; both are guarded by the class lock. launch answers at once when an instance is alive;
 * otherwise it queues the callback and starts the activity. onCreate records itself and hands
 * itself to every queued callback.
 */
package defpackage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's empty activity for ads that need an Activity when the caller only has a context:
 * launch starts it (or uses the one already running) and hands it to the callback.
 */
public class EActivity extends Activity {
    private static EActivity instance;
    private static final List<LaunchCallback> pending = new ArrayList<>();

    public interface LaunchCallback {
        void onStarted(Activity activity);

        void onFailure();
    }

    public static synchronized Activity getInstance() {
        return instance;
    }

    public static void launch(Context context, LaunchCallback callback) {
        Activity running = getInstance();
        // A live, non-finishing instance is handed over on the caller's thread without starting
        // anything.
        if (running != null && !running.isFinishing()) {
            callback.onStarted(running);
            return;
        }
        if (context == null) {
            callback.onFailure();
            return;
        }
        synchronized (EActivity.class) {
            pending.add(callback);
        }
        try {
            Intent intent = new Intent(context, EActivity.class);
            if (!(context instanceof Activity)) {
                // Starting an activity from a context that is not an Activity needs
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (RuntimeException e) {
            synchronized (EActivity.class) {
                // The callback was queued before the start, so a failed start must remove it
                // before reporting the failure.
                pending.remove(callback);
            }
            callback.onFailure();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<LaunchCallback> callbacks;
        synchronized (EActivity.class) {
            instance = this;
            // The queue is copied and cleared under the lock, and the callbacks run outside it.
            callbacks = new ArrayList<>(pending);
            pending.clear();
        }
        for (LaunchCallback cb : callbacks) {
            cb.onStarted(this);
        }
    }

    @Override
    protected void onDestroy() {
        synchronized (EActivity.class) {
            // Clears only its own reference, so a newer instance already recorded stays.
            if (instance == this) {
                instance = null;
            }
        }
        super.onDestroy();
    }
}
