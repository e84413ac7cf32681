package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.norrivex.risk.army.Action;
import com.norrivex.risk.army.AndroidLauncher;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The A/B fetch against the loopback server: retries, the status check, stored values, server time. */
@RunWith(RobolectricTestRunner.class)
public class AbTestFetchTest {

    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PlatformFixture.start((android.app.Application) app);
    }

    private static int showLimit() {
        RegisteredItem item = AbTestManager.getInstance().getAbTest(5, RegisteredItem.class);
        return item == null ? -1 : item.getShowLimit();
    }

    private static long abRequests() {
        return PlatformFixture.requests.stream().filter(r -> r.startsWith("ab:")).count();
    }

    @Test
    public void fetchRetriesStoresValuesAndSetsServerTime() throws Exception {
        long before = abRequests();
        PlatformFixture.abStatus = "success";
        PlatformFixture.abShowTime = 7;
        PlatformFixture.abDrops = 2;
        ABTestManager.INSTANCE.refreshAsync();
        assertTrue(PlatformFixture.idleUntil(() -> showLimit() == 7));
        assertEquals(3, abRequests() - before);
        assertTrue(PlatformFixture.requests.get(PlatformFixture.requests.size() - 1).contains("\"server_ids\":[5]"));
        assertEquals(3, AbReporter.getValue());
        assertTrue(PreferenceCache.getPreferences(app, "service_abtest").getString("ab_list", "").contains("\"show_time\":7"));
        assertEquals("{\"show_time\":7}", new Action(Robolectric.buildActivity(AndroidLauncher.class).get()).getString(5));
        long now = ServerClock.INSTANCE.currentTimeMillis();
        assertTrue(now >= 1700000000000L && now < 1700000000000L + 60000);
        assertEquals(1700000000000L, PreferenceCache.getPreferences(app, "ab_NTP").getLong("ntp_time_install", 0));
    }

    @Test
    public void replyWithoutSuccessOrListChangesNothing() throws Exception {
        PlatformFixture.abStatus = "success";
        PlatformFixture.abShowTime = 4;
        ABTestManager.INSTANCE.refreshAsync();
        assertTrue(PlatformFixture.idleUntil(() -> showLimit() == 4));
        long before = abRequests();
        PlatformFixture.abStatus = "fail";
        PlatformFixture.abShowTime = 9;
        ABTestManager.INSTANCE.refreshAsync();
        assertTrue(PlatformFixture.idleUntil(() -> abRequests() > before));
        Thread.sleep(500);
        assertEquals(4, showLimit());

        ABTestManager.INSTANCE.onSuccess("{\"status\":\"success\",\"response_data\":\"{}\"}", Arrays.asList(5), true);
        assertEquals(4, showLimit());
        List<JSONObject> events = EventQueue.getInstance().getHistory();
        JSONObject failure = events.get(events.size() - 1);
        assertEquals("ab_request_fail [5] 3", failure.getString("event") + " " + failure.getString("server_ids")
                + " " + failure.getString("error_code"));
    }
}
