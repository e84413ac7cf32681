// Stand-in for Fabric (Crashlytics host SDK): no registry serves it as a jar; only what the code calls.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Fabric, the SDK that starts the Crashlytics kit. Fabric.with(fabric) starts each
 * kit with the application context and keeps that Fabric as the running one; nothing is sent
 * anywhere.
 */
public final class Fabric {

    private static Fabric running;

    private final Context context;
    private final List<Kit> kits;
    private final Logger logger;

    private Fabric(Context context, List<Kit> kits, Logger logger) {
        this.context = context;
        this.kits = Collections.unmodifiableList(kits);
        this.logger = logger;
    }

    /** Starts the kits of fabric (once; a later call keeps the Fabric already running). */
    public static synchronized Fabric with(Fabric fabric) {
        if (running == null) {
            for (Kit kit : fabric.kits) {
                // Kits start here at once, on the calling thread, with only their context set;
                // Fabric runs each kit's initialization in the background.
                kit.start(fabric.context);
            }
            running = fabric;
        }
        return running;
    }

    @Override
    public String toString() {
        return "Fabric(kits=" + kits + ", logger=" + logger + ")";
    }

    /** Builds a Fabric. */
    public static class Builder {

        private final Context context;
        private final List<Kit> kits = new ArrayList<>();
        private Logger logger;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder kits(Kit... kits) {
            Collections.addAll(this.kits, kits);
            return this;
        }

        public Builder logger(Logger logger) {
            this.logger = logger;
            return this;
        }

        public Fabric build() {
            return new Fabric(context, new ArrayList<>(kits), logger);
        }
    }
}
