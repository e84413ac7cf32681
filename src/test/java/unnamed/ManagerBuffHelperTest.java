/*
 * Runs inside the shared game from GameRun and checks the mine manager's life cycle: a refused
 * hire without gold, a paid hire that fills the manager slot, starting the mine buff through
 * ManagerBuffHelper, and selling a spare back at half price. Each gold check is built from costs
 * read before the action that changes them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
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

/** J7: hire a mine manager, start its buff, sell a spare one back for part of its price. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidApplication.class)
public class ManagerBuffHelperTest {

    /**
     * The game is shared by the class's tests and stopped once after all of them.
     */
    @AfterClass
    public static void endGame() throws Exception {
        GameRun.stop();
    }

    @Test
    public void hireActivateAndSellAManager() throws Exception {
        ArmyManager game = GameRun.game();
        GameRun.run(() -> {
            SceneManager s = game.sceneManager;
            ManagerBuffHelper helper = new ManagerBuffHelper(s);
            helper.bind(game);
            ScenesData.Data data = s.getCurrentData();
            // Starting from an empty slot means the > 0 check after the hire can only pass if the
            // hire set it.
            data.mineManagerId = 0;
            game.setGold(new BigNumber(0));
            assertEquals(ResultCode.notGold, s.hireManager(s.KIND_MINE, 0, 1).result);

            BigNumber gold = new BigNumber("1000000000");
            game.setGold(gold);
            // The price is read before hiring because a hire raises it, as price2 shows; read
            // afterwards, the expected gold would be wrong.
            BigNumber price = s.getHireCost(s.KIND_MINE);
            assertEquals(ResultCode.Ok, s.hireManager(s.KIND_MINE, 0, 1).result);
            assertTrue(data.mineManagerId > 0);
            gold = gold.subtract(price);
            assertEquals(gold.toString(), game.getGold().toString());

            // Action 2 with -1 starts the mine buff: status 1 and the configured duration, shown
            // as a duration slot.
            helper.executeAction(2, -1);
            assertEquals(1, data.mineBuffStatus);
            assertEquals(s.getMineManagerConfig().duration, data.mineBuffDurationTime);
            assertEquals("duration", helper.buildSlotEntry(2, -1).timeType);

            BigNumber price2 = s.getHireCost(s.KIND_MINE);
            assertTrue(price2.isGreater(price));
            int spares = data.managerMineArr.size;
            // With the slot taken, this hire adds a spare, making index spares the last entry,
            // which is the one sold below.
            s.hireManager(s.KIND_MINE, 0, 1);
            assertEquals(spares + 1, data.managerMineArr.size);
            gold = gold.subtract(price2);
            helper.removeManagerWithCost(2, spares, 0.5f);
            assertEquals(spares, data.managerMineArr.size);
            // Selling at rate 0.5 returns half of price2, so gold ends as the balance after both
            // hires plus price2 × 0.5.
            assertEquals(gold.add(price2.multiplyFloat(0.5f)).toString(), game.getGold().toString());
        });
    }
}
