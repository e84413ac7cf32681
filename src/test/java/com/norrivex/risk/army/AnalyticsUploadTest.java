package com.norrivex.risk.army;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.List;

import com.ui.PlayerTap;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;
import unnamed.EventQueue;

/** J31 from the start: what the game logged goes to the stats server once the upload interval has passed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidApplication.class)
public class AnalyticsUploadTest {

    @AfterClass
    public static void endGame() throws Exception {
        GameRun.stop();
    }

    @Test
    public void loggedEventsAreUploaded() throws Exception {
        GameRun.game();
        List<JSONObject> logged = EventQueue.getInstance().getHistory();
        String last = logged.get(logged.size() - 1).toString();
        // Moves only the main looper's clock; uploads scheduled on that looper become due without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        PlayerTap.until(() -> StandInServer.received("/stats").stream().anyMatch(e -> e[1].contains(last)));
    }
}
