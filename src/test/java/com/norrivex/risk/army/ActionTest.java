/*
 * Drives Action inside a Robolectric AndroidLauncher and records each ProgressListener callback as
 * a short tag in heard. Each test makes one bridge call and then checks one of four things: the
 * tags, the stats EventQueue history, the events AppsFlyerLib tracked, or the intents the launcher
 * started. Asynchronous outcomes are awaited with PlatformFixture.idleUntil, which must return
 * true once its condition holds.
 */
package com.norrivex.risk.army;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.appsflyer.AppsFlyerLib;
import com.badlogic.gdx.utils.Array;
import com.prosfun.core.pay.BillingHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.EventQueue;
import unnamed.PlatformFixture;
import unnamed.ProgressListener;

/** The game's platform bridge: pay results, rewarded video, analytics and links, as the game hears them. */
@RunWith(RobolectricTestRunner.class)
public class ActionTest {

    /**
     * Holds callback tags in arrival order; for example, onFinish(7, "finish") is kept as
     * "finish:7".
     */
    private final List<String> heard = new ArrayList<>();
    private AndroidLauncher launcher;
    private Action action;

    @Before
    public void setUp() throws Exception {
        PlatformFixture.start(RuntimeEnvironment.getApplication());
        // get() without create() returns the activity without driving its lifecycle callbacks.
        launcher = Robolectric.buildActivity(AndroidLauncher.class).get();
        action = new Action(launcher);
        // The tag names, not the method names, are what the tests assert: onMeasure(w, h) is
        // recorded as closed:w and onStatus as payFail:status:code.
        action.setInputListener(new ProgressListener() {
            public void onItems(Array<Item> items) { heard.add("items:" + items.size); }
            public void onMeasure(int w, int h) { heard.add("closed:" + w); }
            public void onSizeChanged(int w, int h) { heard.add("shown:" + w); }
            public void onStatus(String status, int code) { heard.add("payFail:" + status + ":" + code); }
            public void onLoad(String step) { heard.add("paid:" + step); }
            public void onError(int step, String err) { heard.add("error:" + step); }
            public void onFinish(int point, String result) { heard.add(result + ":" + point); }
        });
    }

    @Test
    public void purchaseIsRefusedUnlessTheTestApprovesIt() throws Exception {
        // Here setUserProperty with a product id as its first argument starts a purchase of that
        // product, as the payFail and paid tags that follow show.
        action.setUserProperty("diamond_1", "");
        assertTrue(PlatformFixture.idleUntil(() -> heard.contains("payFail:diamond_1:2")));
        assertEquals("Pay Fail", ShadowToast.getTextOfLatestToast());
        List<JSONObject> events = EventQueue.getInstance().getHistory();
        assertEquals("c_inapp_buy_fail", events.get(events.size() - 1).getString("event"));

        // Approving diamond_2 before its purchase turns the outcome into paid:diamond_2 rather
        // than payFail.
        BillingHelper.approveNextPurchase("diamond_2");
        action.setUserProperty("diamond_2", "");
        assertTrue(PlatformFixture.idleUntil(() -> heard.contains("paid:diamond_2")));
    }

    @Test
    public void rewardedVideoIsShownRewardedAndClosed() throws Exception {
        // 7 is the point echoed back in every tag the video raises.
        assertTrue(action.showVideo(7));
        assertTrue(PlatformFixture.idleUntil(() -> heard.contains("closed:7")));
        // remove drops the first items:0 tag, if one arrived, so the comparison sees only the
        // video's shown, finish and closed tags in that order.
        heard.remove("items:0");
        assertEquals("[shown:7, finish:7, closed:7]", heard.toString());
    }

    @Test
    public void gameEventsReachTheStatsQueueAndAppsFlyer() throws Exception {
        // The checks read only the two newest history entries as lvl_up and shop_open, so
        // logEvent(7, "dropped") must add no entry to the stats queue.
        action.logEventValue(512, "lvl_up", 3);
        action.logEventWithLabel(513, "shop_open", 1, "gems");
        action.logEvent(7, "dropped");
        List<JSONObject> events = EventQueue.getInstance().getHistory();
        JSONObject first = events.get(events.size() - 2), second = events.get(events.size() - 1);
        // Each entry carries the event name, the source number as src, and the extra arguments as
        // eb_key1 and eb_key2.
        assertEquals("lvl_up 512 3", first.getString("event") + " " + first.getInt("src") + " " + first.get("eb_key1"));
        assertEquals("shop_open 513 1 gems", second.getString("event") + " " + second.getInt("src") + " "
                + second.get("eb_key1") + " " + second.get("eb_key2"));

        // The newest tracked event must carry this name, with the UID that AppsFlyerLib gives for
        // the launcher as its customer user id.
        action.logAppsFlyerEvent("af_level");
        List<AppsFlyerLib.TrackedEvent> tracked = AppsFlyerLib.getInstance().getTrackedEvents();
        AppsFlyerLib.TrackedEvent last = tracked.get(tracked.size() - 1);
        assertEquals("af_level", last.name);
        assertEquals(AppsFlyerLib.getInstance().getAppsFlyerUID(launcher), last.customerUserId);
    }

    @Test
    public void linksStartMailStoreAndWebPage() {
        // sendFeedback starts a chooser that wraps a mail intent, so the address and subject are
        // read from the EXTRA_INTENT inside it.
        action.sendFeedback();
        Intent chooser = shadowOf(launcher).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("feedback@support.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Feedback_"));

        // getNextStartedActivity takes intents in order, so each link's intent is read right after
        // its call.
        action.openStorePage();
        Intent store = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + launcher.getPackageName(), store.getDataString());

        action.openPrivacyPolicy();
        assertEquals("https://site.example/view/app", shadowOf(launcher).getNextStartedActivity().getDataString());
    }
}
