/*
 * Drives the running game, shared through GameRun, to check the offline dialog's rewarded-video
 * path and the launcher's A/B fetch. StandInServer keeps each recorded exchange as a string array,
 * which the tests read with index 1 as the request body and index 2 as the reply. Game state is
 * touched only through GameRun.on/run and PlayerTap, so it is always read and changed on the game
 * thread.
 */
package com.norrivex.risk.army;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.ui.BigNumber;
import com.ui.GameUtils;
import com.ui.PlayerTap;

import standin.StandInServer;
import unnamed.OfflineDialog;
import unnamed.PreferenceCache;

/**
 * Jobs 24, 29 and 30 from the start, on the shipped app config, with the servers' stand-in: the
 * rewarded video, the A/B values and the server time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidApplication.class)
public class PlatformServicesTest {

    @AfterClass
    public static void endGame() throws Exception {
        // Runs once after both tests, since they share one running game.
        GameRun.stop();
    }

    /** J24 (and J11's double): after time away the offline reward's video button pays its gold x2. */
    @Test
    public void rewardedVideoGrantsItsReward() throws Exception {
        MainScene home = (MainScene) GameRun.screen().getCurrentScene();
        ArmyManager game = GameRun.game();
        // Counting the /ads requests made so far lets the last assertion pick out the request this
        // tap makes, at index orders.
        int orders = StandInServer.received("/ads").size();
        // the start's offline refresh has run: the game keeps its last second (offlineSaveTime)
        PlayerTap.until(() -> game.sceneManager.getCurrentData().offlineSaveTime > 0);
        // Pause, backdating the saved second by 3600, and resume happen together on the game
        // thread, so the resume sees an hour away; the next line waits for the OfflineDialog that
        // follows.
        GameRun.run(() -> {
            ShadowAndroidApplication.listener.pause();
            game.sceneManager.getCurrentData().offlineSaveTime = GameUtils.now() - 3600;
            ShadowAndroidApplication.listener.resume();
        });
        PlayerTap.until(() -> home.get(OfflineDialog.class));
        // Both amounts are read before the tap, on the game thread: the current gold and the
        // offline gold the dialog offers.
        BigNumber[] gold = GameRun.on(() -> new BigNumber[]{game.getGold(), game.activity.getOfflineGold()});
        PlayerTap.tap("m_btnDouble");
        PlayerTap.until(() -> home.get(OfflineDialog.class) == null);
        // The expected gold is the old gold plus twice the offline gold; e.g. 500 gold and an
        // offer of 120 must end at 740. They are compared as BigNumber text.
        assertEquals(gold[0].add(gold[1].multiplyInt(2)).toString(), GameRun.on(() -> game.getGold().toString()));
        // The request at index orders is the first /ads request made after the tap, and its body
        // must carry module_id 10.
        assertTrue(StandInServer.received("/ads").get(orders)[1].contains("\"module_id\":10"));
    }

    /** J29, J30: the launcher's A/B fetch asks the config's ids; its values reach the game, its time the clock. */
    @Test
    public void abValuesAndServerTimeReachTheGame() throws Exception {
        ArmyManager game = GameRun.game();
        // Waits until the game marks the A/B values loaded before the recorded /ab exchanges are
        // read.
        PlayerTap.until(() -> game.config.valueConfig.activity.isLoadAB);
        // The expected A/B value JSON is the string with id 1634 from the game's Android context.
        String values = GameRun.screen().context.getString(1634);
        // The install time stored in the "ab_NTP" preferences, or 0 if the key is missing.
        long installTime = PreferenceCache.getPreferences(RuntimeEnvironment.getApplication(), "ab_NTP")
                .getLong("ntp_time_install", 0);
        List<String> asked = new ArrayList<>(), sent = new ArrayList<>(), times = new ArrayList<>();
        // Each /ab exchange yields the ids asked in the body, the values sent back and the reply's
        // unix_ms.
        for (String[] fetch : StandInServer.received("/ab")) {
            JSONObject reply = new JSONObject(fetch[2]);
            asked.add(new JSONObject(fetch[1]).getJSONArray("server_ids").toString());
            // response_data holds JSON as text, so it is parsed a second time, and only the first
            // ab_list entry's ab_data is kept.
            sent.add(new JSONObject(reply.getString("response_data")).getJSONArray("ab_list").getJSONObject(0)
                    .getJSONObject("ab_data").toString());
            times.add(reply.getString("unix_ms"));
        }
        // The first fetch asks for exactly the one id, 1634.
        assertEquals("[1634]", asked.get(0));
        assertTrue(sent.contains(values));
        assertEquals(new JSONObject(values).getString("activity_end"), game.config.valueConfig.activity.activity_end);
        // Compared as text: one reply's unix_ms must equal the stored install time, showing the
        // server time reached what the game saved.
        assertTrue(times.contains("" + installTime));
    }
}
