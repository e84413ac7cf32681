/*
 * One receiver exists per process. It is created on the first getInstance with the application
 * context and stays registered for connectivity broadcasts. It remembers the last connected state
 * and fires callbacks only on a change from not connected to connected. The callback list is
 * guarded by the instance lock.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Calls its callbacks each time the device gets a network connection.
 */
public class NetworkObserver extends BroadcastReceiver {
    private static NetworkObserver instance;
    private final List<Callback> callbacks = new ArrayList<>();
    private boolean connected;

    public interface Callback {
        void onConnected();
    }

    @SuppressWarnings("deprecation")
    private NetworkObserver(Context context) {
        // Starting from the current state means a broadcast while already connected is not taken
        // for a new connection.
        connected = NetworkUtils.isConnected(context);
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized NetworkObserver getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkObserver(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean now = NetworkUtils.isConnected(context);
        // Only the false-to-true edge counts; losing the connection or staying connected fires
        // nothing.
        boolean changed = now && !connected;
        connected = now;
        if (changed) {
            List<Callback> list;
            synchronized (this) {
                // Callbacks run on a copy outside the lock, so one may add another callback
                // without a concurrent-modification error or deadlock.
                list = new ArrayList<>(callbacks);
            }
            for (Callback c : list) c.onConnected();
        }
    }
}
