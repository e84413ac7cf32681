/*
 * Feeds two refused A/B replies for server id 77 into ABTestManager.INSTANCE.onSuccess and checks
 * that AbTestManager then holds no test for that id. After the second reply, a success whose
 * response_data has no ab_list, the last event in EventQueue's history must be ab_request_fail for
 * [77] with error code 3.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A/B replies the fetch refuses: a status other than success, and a success without ab_list. */
@RunWith(RobolectricTestRunner.class)
public class AbTestFetchTest {

    @Test
    public void replyWithoutSuccessOrListChangesNothing() throws Exception {
        // PlatformFixture is started on Robolectric's application before any manager is called.
        PlatformFixture.start(RuntimeEnvironment.getApplication());
        // This reply carries a well-formed ab_list entry for 77, so only its "fail" status can
        // explain why nothing is stored.
        ABTestManager.INSTANCE.onSuccess("{\"status\":\"fail\",\"unix_ms\":5,\"response_data\":"
                + "\"{\\\"ab_list\\\":[{\\\"server_id\\\":77,\\\"ab_data\\\":{\\\"show_time\\\":9}}]}\"}", Arrays.asList(77), true);
        assertNull(AbTestManager.getInstance().getAbTest(77, RegisteredItem.class));

        ABTestManager.INSTANCE.onSuccess("{\"status\":\"success\",\"response_data\":\"{}\"}", Arrays.asList(77), true);
        assertNull(AbTestManager.getInstance().getAbTest(77, RegisteredItem.class));
        // The newest event is read because the failure is expected to be the last one logged after
        // the second reply.
        List<JSONObject> events = EventQueue.getInstance().getHistory();
        JSONObject failure = events.get(events.size() - 1);
        assertEquals("ab_request_fail [77] 3", failure.getString("event") + " " + failure.getString("server_ids")
                + " " + failure.getString("error_code"));
    }
}
