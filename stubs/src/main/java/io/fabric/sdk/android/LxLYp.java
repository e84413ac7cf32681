// Stand-in for Fabric (Crashlytics host SDK): no registry serves it as a jar; only what the code calls.
package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric's kit base, under the obfuscated name the code calls: a kit knows the
 * application context Fabric started it with (null before that).
 */
public abstract class LxLYp {

    private Context context;

    public Context getContext() {
        return context;
    }

    void start(Context context) {
        this.context = context;
    }
}
