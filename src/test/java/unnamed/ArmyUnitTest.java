/*
 * Checks the offline reward. Inside GameRun.run, the test sets the scene's last offline save 500 s
 * back and a legacy offline time of 100, clears any pending reward, reads getOfflineSeconds and
 * schedules the cave refresh. After leaving GameRun.run, it polls until the activity holds an
 * offline count, then checks that the gold equals the scene's max income times those seconds.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.GameRun;
import com.norrivex.risk.army.ShadowAndroidApplication;
import com.ui.BigNumber;
import com.ui.GameUtils;
import com.ui.PlayerTap;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J11: the seconds since the scene's last offline save, plus the legacy total, become gold at
 * the scene's income 1.4 s after the cave refresh is scheduled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidApplication.class)
public class ArmyUnitTest {

    @AfterClass
    public static void endGame() throws Exception {
        GameRun.stop();
    }

    @Test
    public void timeAwayBecomesTheOfflineReward() throws Exception {
        ArmyManager game = GameRun.game();
        GameRun.run(() -> {
            game.sceneManager.getCurrentData().offlineSaveTime = GameUtils.now() - 500;
            game.sceneManager.setLegacyOfflineTime(100);
            // The reward is zeroed first so that the poll below can tell a new reward from a
            // leftover one.
            game.activity.setOfflineReward(new BigNumber(0), 0);
            int seconds = game.sceneManager.getOfflineSeconds();
            // 500 + 100 gives 600 seconds, or 601 if the clock passes a second boundary between
            // setting and reading.
            assertTrue(seconds == 600 || seconds == 601);
            game.sceneManager.scheduleCaveRefresh();
        });
        PlayerTap.until(() -> game.activity.getOfflineCount() > 0);
        int seconds = GameRun.on(() -> game.activity.getOfflineCount());
        assertTrue(seconds == 600 || seconds == 601);
        // The expected gold is getMaxIncome times the counted seconds, for example the income
        // times 600. The expected value is computed through GameRun.on, while the actual value is
        // read directly.
        assertEquals(GameRun.on(() -> game.sceneManager.getMaxIncome().multiplyInt(seconds).toString()),
                game.activity.getOfflineGold().toString());
    }
}
