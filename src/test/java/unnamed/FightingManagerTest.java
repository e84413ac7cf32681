/*
 * Runs a city purchase and unlock through FightingManager on the game's run: it is refused one
 * gold short, bought at exactly 25000, shortened by the tryUnlock step, and then finished with
 * diamonds. Each step checks the ResultCode in the result's tip together with the gold, diamond
 * and unlock state.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
 * J19: city 10002 costs 50000 gold (offer 25000), then unlocks in 3600 s; a video takes 900 s
 * off, diamonds finish it at 600 s a diamond.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidApplication.class)
public class FightingManagerTest {

    /**
     * Stops the shared GameRun after the test.
     */
    @AfterClass
    public static void endGame() throws Exception {
        GameRun.stop();
    }

    @Test
    public void buyACityThenShortenAndFinishItsUnlock() throws Exception {
        ArmyManager game = GameRun.game();
        GameRun.run(() -> {
            FightingManager map = game.fightingManager;
            // Removes city 10002 from the save, so it starts unbought while 10001 stays unlocked.
            game.gameData.cities.remove("10002");
            assertTrue(map.isCityUnlocked("10001"));
            // 24999 gold is refused and exactly 25000 is accepted and spent, leaving zero gold.
            game.setGold(new BigNumber(24999));
            assertEquals(ResultCode.notEnoughGold, map.tryPurchase("10002", true).tip);
            game.setGold(new BigNumber(25000));
            assertEquals(ResultCode.Ok, map.tryPurchase("10002", true).tip);
            assertTrue(game.getGold().isZero());
            assertEquals("unlocking", map.getCityInfo("10002").tabKey);
            // A second purchase of a city that is already unlocking returns Error.
            assertEquals(ResultCode.Error, map.tryPurchase("10002", false).tip);

            // The tryUnlock call takes 900 seconds off the 3600-second unlock, leaving 2700.
            map.tryUnlock("10002");
            FightingManager.CityInfo info = map.getCityInfo("10002");
            assertEquals(2700, info.time);
            // The diamond price rounds up at 600 seconds a diamond: 2700 / 600 = 4.5, which
            // becomes 5.
            assertEquals(5, info.diamondCost);
            game.gameData.diamond = 4;
            // Four diamonds are refused and leave the city locked. Five finish the unlock and
            // leave zero.
            assertEquals(ResultCode.notEnoughDiamond, map.unlockCity("10002").tip);
            assertFalse(map.isCityUnlocked("10002"));
            game.gameData.diamond = 5;
            assertEquals(ResultCode.Ok, map.unlockCity("10002").tip);
            assertEquals(0, game.getDiamond());
            assertTrue(map.isCityUnlocked("10002"));
        });
    }
}
