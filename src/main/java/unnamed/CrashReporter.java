/*
 * Starts Crashlytics through Fabric with the given context and routes Fabric's log output to
 * AdLog. getInstance builds a new object on every call, so no instance is shared between callers.
 */
package unnamed;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class CrashReporter {
    public static synchronized CrashReporter getInstance() {
        return new CrashReporter();
    }

    public void init(Context context) {
        Fabric fabric = new Fabric.Builder(context)
            .kits(new Kit[]{new Crashlytics()})
            .logger(AdLog.getInstance())
            .build();
        // Installs the built Fabric instance as the active one for the process.
        Fabric.with(fabric);
    }
}
