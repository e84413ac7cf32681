/*
 * Checks the start-up of two third-party services inside Robolectric's application. One test
 * starts crash reporting and inspects the running Fabric instance. The other sends an install
 * attribution and checks that it reaches both the app's event queue and AppsFlyer as an
 * "active_buy" event carrying the same ad id.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.appsflyer.AppsFlyerLib;

import io.fabric.sdk.android.Fabric;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Uses only Robolectric's application and needs no running game.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashAndAttributionTest {

    /** CrashReporter starts Crashlytics through Fabric, logging to AdLog. */
    @Test
    public void crashReporterStartsCrashlytics() {
        Application app = RuntimeEnvironment.getApplication();
        CrashReporter.getInstance().init(app);
        // Fabric's description of the running kit must name Crashlytics and the AdLog logger that
        // CrashReporter passed in.
        String running = Fabric.with(new Fabric.Builder(app).build()).toString();
        assertTrue(running, running.contains("Crashlytics") && running.contains("logger=" + AdLog.getInstance()));
    }

    /** The install attribution goes to the stats queue and to AppsFlyer as active_buy, with the ad id. */
    @Test
    public void attributionIsSentAsActiveBuy() throws Exception {
        PlatformFixture.start(RuntimeEnvironment.getApplication());
        // Counts AppsFlyer's events before the call, so the new event is the one at index before.
        int before = AppsFlyerLib.getInstance().getTrackedEvents().size();
        AttributionTracker2.trackAttribution(RuntimeEnvironment.getApplication(), Collections.singletonMap("media_source", "ads"));
        // Attribution is sent in the background, so PlatformFixture.idleUntil waits for AppsFlyer
        // to record the event.
        assertTrue(PlatformFixture.idleUntil(() -> AppsFlyerLib.getInstance().getTrackedEvents().size() > before));
        List<JSONObject> events = EventQueue.getInstance().getHistory();
        JSONObject event = events.get(events.size() - 1);
        assertEquals("active_buy", event.getString("event"));
        // The attribution map is stored as JSON text in attr_url, so one entry gives exactly that
        // one-key object.
        assertEquals("{\"media_source\":\"ads\"}", event.getString("attr_url"));
        AppsFlyerLib.TrackedEvent tracked = AppsFlyerLib.getInstance().getTrackedEvents().get(before);
        assertEquals("active_buy", tracked.name);
        // The queue's event and AppsFlyer's event must carry the same googleaid value.
        assertEquals(event.getString("googleaid"), tracked.values.get("googleaid"));
    }
}
