/*
 * Checks SceneManager's home economy on the shared game: cave gold and key counts, upgrades paid
 * at their quoted cost, the boss cave's unlock that follows opening cave 2, and the doubling
 * buffs. Tests clear buff timers and restore levels they change because the game instance is
 * shared across the class.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.GameRun;
import com.norrivex.risk.army.ResultCode;
import com.norrivex.risk.army.ShadowAndroidApplication;
import com.renviro.ScenesData;
import com.ui.BigNumber;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J4-J6, J8: the home's caves, upgrades and buffs on the running game's SceneManager. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidApplication.class)
public class SceneManagerTest {

    @AfterClass
    public static void endGame() throws Exception {
        GameRun.stop();
    }

    @Test
    public void caveGoldAndKeyDropsAddUpAndNonPositiveDeductionsAreIgnored() throws Exception {
        ArmyManager game = GameRun.game();
        GameRun.run(() -> {
            SceneManager s = game.sceneManager;
            ScenesData.CaveData cave = s.getCave(1);
            cave.gold = new BigNumber(0);
            s.addCaveGold(1, new BigNumber(500));
            s.deductCaveGold(1, new BigNumber(200));
            // A negative deduction is ignored, so 0 + 500 - 200 leaves 300.
            s.deductCaveGold(1, new BigNumber(-100));
            assertEquals("300", cave.gold.toString());
            int keys = s.getKeyCount();
            s.addCaveKey(1, 2);
            assertEquals(keys + 2, s.getKeyCount());
        });
    }

    @Test
    public void upgradeSpendsItsQuotedCostAndRefusesWithoutGold() throws Exception {
        ArmyManager game = GameRun.game();
        GameRun.run(() -> {
            SceneManager s = game.sceneManager;
            // Buff timers left by other tests are cleared before cost and level are compared.
            game.dropManager.data.upLevelBuffTime = 0;
            ScenesData.CaveData cave = s.getCave(1);
            cave.level = 1;
            game.setGold(new BigNumber(1000000));
            int diamonds = game.getDiamond();
            // The cost is quoted before the upgrade so the expected gold and level come from the
            // same quote.
            SceneManager.UpgradeCost cost = s.getUpgradeCost(s.KIND_CAVE, 1);
            assertTrue(cost.cost.isGreater(0));
            SceneManager.PurchaseResult done = s.upgradeByType(s.KIND_CAVE, 1);
            assertEquals(ResultCode.Ok, done.result);
            assertEquals(cost.newLevel, cave.level);
            assertEquals(new BigNumber(1000000).subtract(cost.cost).toString(), game.getGold().toString());
            // An upgrade may pay diamonds; the expected total adds whatever rewardDiamond the
            // result reports.
            assertEquals(diamonds + done.rewardDiamond, game.getDiamond());

            game.setGold(new BigNumber(0));
            int mine = s.getCurrentData().mineLevel;
            // With no gold the mine upgrade is refused and its level stays unchanged.
            assertEquals(ResultCode.notGold, s.upgradeByType(s.KIND_MINE, 0).result);
            assertEquals(mine, s.getCurrentData().mineLevel);
            // Cave 1 goes back to level 1 for the later tests that read it.
            cave.level = 1;
        });
    }

    /** Cave 10001_3 is a boss cave: unlock costs 5000 gold and takes 1800 s, one speed-up ends it. */
    @Test
    public void openingACaveLocksTheBossCaveUntilGoldAndSpeedUpUnlockIt() throws Exception {
        ArmyManager game = GameRun.game();
        GameRun.run(() -> {
            SceneManager s = game.sceneManager;
            assertEquals("10001", s.getScenesId());
            game.dropManager.data.caveOpenBuffTime = 0;
            game.dropManager.data.upLevelBuffTime = 0;
            ScenesData.CaveData second = s.getCave(2);
            ScenesData.CaveData boss = s.getCave(3);
            // Cave 2 is set to status 1 and the boss cave to 0 so the opening below starts from a
            // known state.
            second.status = 1;
            boss.status = 0;
            game.setGold(new BigNumber(100000));
            // The purchase price is computed before buying because buying can change the cave
            // state it depends on.
            BigNumber price = s.computeCaveUpgradeCost(2, second.level);
            assertTrue(s.buyCaveWithGold(2).success);
            assertEquals(new BigNumber(100000).subtract(price).toString(), game.getGold().toString());

            // Opening cave 2 answers 3 and moves cave 3 to status 6 with an 1800 s block.
            assertEquals(3, s.openCave(2));
            assertTrue(s.isCaveOpened(2));
            assertEquals(6, boss.status);
            assertEquals(1800, boss.unlockBlockTime);

            game.setGold(new BigNumber(4999));
            // 4999 is one gold short of the 5000 unlock price, so the status stays 6.
            assertEquals(ResultCode.notGold, s.unlockCave(3).result);
            assertEquals(6, boss.status);
            game.setGold(new BigNumber(5000));
            assertEquals(ResultCode.Ok, s.unlockCave(3).result);
            assertEquals(7, boss.status);
            // Exactly 5000 is spent, leaving zero gold.
            assertTrue(game.getGold().isZero());
            s.speedUpUnlock(3);
            assertEquals(8, boss.status);
            assertEquals(0, boss.unlockBlockTime);
            // Speeding up moves the status to 8 and clears the time, but cave 3 still does not
            // count as opened.
            assertFalse(s.isCaveOpened(3));
        });
    }

    @Test
    public void eachHomeBuffUseDoublesForAnotherFiveMinutes() throws Exception {
        ArmyManager game = GameRun.game();
        GameRun.run(() -> {
            SceneManager s = game.sceneManager;
            ScenesData.Data data = s.getCurrentData();
            // Both buff timers start at 0, so the times below come only from these uses.
            data.blessingTime = 0;
            data.hornTime = 0;
            s.useBlessingBuff();
            // Two blessing uses of 300 s each give 600 s with multiplier 2.
            assertEquals(600, s.useBlessingBuff().time);
            assertEquals(2, data.blessingMul);
            assertEquals("10:00", s.getBuffDisplay(1).text);
            // The display shows 600 s as 10:00 and a progress of 0.25.
            assertEquals(0.25f, s.getBuffDisplay(1).progress, 1e-6);
            assertEquals(300, s.useHornBuff().time);
            assertEquals(2, data.hornMul);
            // One horn use gives 300 s and does not touch the blessing's 600.
            assertEquals(600, data.blessingTime);
        });
    }
}
