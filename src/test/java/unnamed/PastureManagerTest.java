/*
 * Checks PastureManager on the shared game's first scene: adding monster 101 raises the gold
 * reward factor, feeding levels it up only when enough feed is held, and monster 103 pays diamonds
 * once per day until onNewDay resets it. Each test removes its monster first so earlier state in
 * the shared game cannot change the level or claim status.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.GameRun;
import com.norrivex.risk.army.ResultCode;
import com.norrivex.risk.army.ShadowAndroidApplication;
import com.ui.BigNumber;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J20: monster 101 gives gold income +10% at level 1, +15% at level 2; feeding level 1 costs
 * 2+3+10 = 15 (pasture_up). Monster 103 pays its value in diamonds once a day.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidApplication.class)
public class PastureManagerTest {

    @AfterClass
    public static void endGame() throws Exception {
        GameRun.stop();
    }

    @Test
    public void feedLevelsAMonsterUpAndRaisesItsBonus() throws Exception {
        ArmyManager game = GameRun.game();
        GameRun.run(() -> {
            PastureManager p = game.pastureManager;
            assertEquals("10001", game.sceneManager.getScenesId());
            // Removing first makes addMonster create a fresh level 1 entry, which the 1.10 factor
            // below needs.
            p.getMonsterMap().remove("101");
            assertTrue(p.addMonster("10001", 101));
            assertEquals(1.10f, p.getRewardGold(), 1e-5);
            // 14 is one short of the 15 the level-up costs, the largest amount that must be
            // refused.
            p.setFeed(new BigNumber(14));
            assertEquals(ResultCode.notFeed, p.levelUpMonster(101).result);
            p.setFeed(new BigNumber(20));
            assertEquals(ResultCode.Ok, p.levelUpMonster(101).result);
            assertEquals(2, p.getMonster(101).level);
            // 20 held minus the 15 cost leaves 5, and level 2 raises the factor to 1.15.
            assertEquals("5", p.getFeed().toString());
            assertEquals(1.15f, p.getRewardGold(), 1e-5);
        });
    }

    @Test
    public void aMonsterRewardIsClaimedOncePerDay() throws Exception {
        ArmyManager game = GameRun.game();
        GameRun.run(() -> {
            PastureManager p = game.pastureManager;
            p.getMonsterMap().remove("103");
            p.addMonster("10001", 103);
            // onNewDay opens the day's claim before the first receive.
            p.onNewDay();
            // Zeroing diamonds makes the expected totals just the rewards: 5 after one claim, 10
            // after the next day's.
            game.gameData.diamond = 0;
            assertEquals(ResultCode.Ok, p.receiveReward(103).result);
            assertEquals(5, game.getDiamond());
            // A second claim on the same day is refused and pays nothing.
            assertEquals(ResultCode.Error, p.receiveReward(103).result);
            p.onNewDay();
            assertEquals(ResultCode.Ok, p.receiveReward(103).result);
            assertEquals(10, game.getDiamond());
        });
    }
}
