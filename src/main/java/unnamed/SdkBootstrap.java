/*
 * Run-once singleton: the first init starts NtpTimeSync and ApiConfig, and later calls do nothing.
 */
package unnamed;

import android.content.Context;

/**
 * Starts the parts the A/B service needs once: the install time record (NtpTimeSync) and the
 * A/B server settings (ApiConfig).
 */
public enum SdkBootstrap {
    INSTANCE;

    private boolean started;

    public synchronized void init(Context context) {
        if (started) {
            return;
        }
        // Set before the calls, so a call that fails is not retried by a later init.
        started = true;
        NtpTimeSync.INSTANCE.init(context);
        ApiConfig.getInstance(context);
    }
}
