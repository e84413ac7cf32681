/*
 * Checks super income badges on BuffManager. A free badge adds badge 1's 600 s to its running
 * time, and fails with noFreeCount once none are left. Two inventory copies of badge 3 add 2 x
 * 1800 = 3600 s when activated and leave the inventory empty. A badge with 1 s left is gone after
 * one tick. The free count left after use depends on the testmode flag read from the root context.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.GameRun;
import com.norrivex.risk.army.ResultCode;
import com.norrivex.risk.army.ShadowAndroidApplication;
import com.renviro.SuperIncomeData;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J16: super income badges (SuperConfig: badge 1 lasts 600 s, badge 3 lasts 1800 s). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidApplication.class)
public class BuffManagerTest {

    @AfterClass
    public static void endGame() throws Exception {
        GameRun.stop();
    }

    @Test
    public void freeBadgeAndInventoryBadgesAddTheirTimeAndExpire() throws Exception {
        ArmyManager game = GameRun.game();
        GameRun.run(() -> {
            BuffManager b = game.buffManager;
            SuperIncomeData data = (SuperIncomeData) game.gameDataHolder.superIncome.getValue();
            // In test mode the free count stays at 1 after use; otherwise it drops to 0, as the
            // assertion below expects.
            boolean testmode = game.root.context.getBoolean("testmode", false);
            // Badge 1 is activated first so that the free badge extends a running buff whose time
            // can be compared.
            b.activateBuff(1, 1, true);
            int time = b.getActiveBuff(1).time;
            data.freeBadgeCount = 1;
            assertEquals(ResultCode.Ok, b.useFreeBadge().result);
            assertEquals(time + 600, b.getActiveBuff(1).time);
            assertEquals(testmode ? 1 : 0, b.getFreeBadgeCount());
            data.freeBadgeCount = 0;
            assertEquals(ResultCode.noFreeCount, b.useFreeBadge().result);

            // Removing any saved entry for badge 3 makes the two adds yield a count of exactly 2.
            data.inventoryMap.remove("3");
            b.addToInventory(3);
            b.addToInventory(3);
            assertEquals(2, b.getInventoryItem(3).count);
            b.activateBuff(3, 1, true);
            time = b.getActiveBuff(3).time;
            // This second call, with 2, adds 2 x 1800 = 3600 s and empties badge 3's inventory
            // entry.
            b.activateBuff(3, 2, false);
            assertEquals(time + 3600, b.getActiveBuff(3).time);
            assertNull(b.getInventoryItem(3));

            // With 1 s left, a single tick expires the buff and removes it.
            b.getActiveBuff(3).time = 1;
            b.tick();
            assertNull(b.getActiveBuff(3));
        });
    }
}
