/*
 * Holds one shared A/B-test coordinator. init loads the "service_abtest" preferences, hands them
 * to the repository and to the sync component, starts the SDK bootstrap and arranges an upload of
 * test data. An upload is queued 3000 ms after init and again 3000 ms after each network callback,
 * and each one builds a fresh uploader over the shared callback list and preferences. runTest and
 * getAbTest only pass through to the repository, so init has to run before them.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public class AbTestManager {
    private static AbTestManager INSTANCE = new AbTestManager();
    private AbTestRepository abTests;
    private AutoApplyPreferences abTestConfig;
    private Context appContext;
    private ArrayList<Callback2> callbacks = new ArrayList<>();
    private boolean forceEnabled;
    private boolean initialized;

    public interface Callback2 {
        void run();
    }

    private AbTestManager() {
    }

    public void init(Context context) {
        // The initialized flag makes later init calls no-ops, so the network callback is
        // registered only once.
        if (!this.initialized) {
            this.initialized = true;
            this.appContext = context.getApplicationContext();
            this.abTestConfig = PreferenceCache.getPreferences(context, "service_abtest");
            this.abTests = AbTestRepository.getInstance();
            this.abTests.init(context, this.abTestConfig);
            SdkBootstrap.INSTANCE.init(this.appContext);
            AbTestSync.INSTANCE.init(context, this.abTestConfig);
            NetworkObserver.getInstance(this.appContext).addCallback(() -> scheduleDelayedUpload());
            scheduleDelayedUpload();
        }
    }

    private void scheduleDelayedUpload() {
        Scheduler.postDelayed(() -> runUpload(), 3000L);
    }

    private void runUpload() {
        new AbTestUploader(this.appContext, this.callbacks, this.abTestConfig).upload();
    }

    public void runTest(int taskID, AbTestCallback callback, boolean cache) {
        this.abTests.runTest(taskID, callback, cache);
    }

    public static synchronized AbTestManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AbTestManager();
        }
        return INSTANCE;
    }

    public boolean isAbTestEnabled() {
        // Tests count as on when the forceEnabled flag is set or the "abtest" feature toggle is
        // on.
        return this.forceEnabled || FeatureToggle.isEnabled("abtest");
    }

    public <T extends AbTest> T getAbTest(int taskID, Class<T> abTestClass) {
        return this.abTests.getAbTest(taskID, abTestClass);
    }
}
