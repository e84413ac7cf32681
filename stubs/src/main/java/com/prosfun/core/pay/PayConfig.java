// Stand-in for the prosfun pay library (over Google Play Billing): no registry serves it as a jar; only what the code calls.
package com.prosfun.core.pay;

import android.content.Context;

/**
 * Stand-in for the prosfun pay library: the app's pay settings. The stand-in store needs none, so
 * it only keeps which app it was loaded for.
 */
public final class PayConfig {

    private final String packageName;

    private PayConfig(String packageName) {
        this.packageName = packageName;
    }

    public static PayConfig load(Context context) {
        return new PayConfig(context.getPackageName());
    }

    @Override
    public String toString() {
        return "PayConfig(" + packageName + ")";
    }
}
