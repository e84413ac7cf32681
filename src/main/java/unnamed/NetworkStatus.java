/*
 * Holds the given context and asks NetworkUtils on each call, so the answer is never cached.
 */
package unnamed;

import android.content.Context;

/**
 * The device's network state as the stats library asks it.
 */
public class NetworkStatus {
    private final Context context;

    public NetworkStatus(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        return NetworkUtils.isConnected(context);
    }
}
