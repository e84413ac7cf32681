/*
 * Drives ActivityLogic.claim through the activity's A/B times by writing activity_id,
 * activity_begin and activity_end on the game's shared ValueConfig.Activity. Times are in seconds,
 * taken from the game's server time or, when that is unset, from the device clock. Before the
 * begin, claim reports stayTuned; during the activity it reports Ok with no rewards; after the end
 * it reports Ok with three rewards once, then noActivity. The original strings are put back in
 * finally because the running game reads the same config.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.GameRun;
import com.norrivex.risk.army.ResultCode;
import com.norrivex.risk.army.ShadowAndroidApplication;
import com.renviro.ValueConfig;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J21: activity 20001's enter button by its A/B times; its rewards (RewardConfig 1-3) once. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidApplication.class)
public class ActivityLogicTest {

    @AfterClass
    public static void endGame() throws Exception {
        GameRun.stop();
    }

    @Test
    public void claimFollowsTheActivityTimesAndPaysTheEndRewardsOnce() throws Exception {
        ArmyManager game = GameRun.game();
        GameRun.run(() -> {
            ActivityLogic activity = game.activityLogic;
            ValueConfig.Activity ab = game.config.valueConfig.activity;
            // The three values are saved as strings because the config holds the times as decimal
            // text.
            String[] saved = {ab.activity_id, ab.activity_begin, ab.activity_end};
            long day = 86400L;
            // serverTime is in seconds; when it is 0 or less, the clock's milliseconds are divided
            // down to seconds.
            long now = game.serverTime > 0 ? game.serverTime : System.currentTimeMillis() / 1000L;
            try {
                ab.activity_id = "20001-test";
                activity.getStatus();
                ab.activity_id = "20001";
                ab.activity_begin = "" + (now + day);
                ab.activity_end = "" + (now + 2 * day);
                // The begin lies one day ahead, so the activity has not started yet.
                assertEquals(ResultCode.stayTuned, activity.claim().status);
                ab.activity_begin = "" + (now - day);
                assertEquals(ResultCode.Ok, activity.claim().status);
                assertEquals(0, activity.claim().rewards.size);
                // One day after the begin, the day index reads 2.
                assertEquals(2, activity.getDayIndex());

                // The activity ended 60 s ago, so this claim pays the three end rewards, the first
                // of them 10000.
                ab.activity_end = "" + (now - 60);
                ActivityLogic.ActivityResult end = activity.claim();
                assertEquals(ResultCode.Ok, end.status);
                assertEquals(3, end.rewards.size);
                assertEquals(10000, end.rewards.get(0).count);
                // A further claim finds no activity, which shows the end rewards are paid only
                // once.
                assertEquals(ResultCode.noActivity, activity.claim().status);
            } finally {
                ab.activity_id = saved[0];
                ab.activity_begin = saved[1];
                ab.activity_end = saved[2];
            }
        });
    }
}
