/*
 * Runs ShopController's badge lottery on the shared game: a free draw of lottery 4002 through
 * drawSuperIncome, a paid draw at 80 diamonds, and the ten-badge draw 4003 at 900. The inventory
 * helper sums badge counts so each draw's gain can be checked against the total held before.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.GameRun;
import com.norrivex.risk.army.ResultCode;
import com.norrivex.risk.army.ShadowAndroidApplication;
import com.renviro.ShopData;
import com.renviro.SuperIncomeData;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J14: badge lottery 4002 (senior, 100 diamonds, offer 80, one free draw), 4003 (x10, 900). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidApplication.class)
public class ShopControllerTest {

    @AfterClass
    public static void endGame() throws Exception {
        GameRun.stop();
    }

    @Test
    public void freeDrawThenPaidDrawsChargeOnceAndFillTheInventory() throws Exception {
        ArmyManager game = GameRun.game();
        GameRun.run(() -> {
            ShopController shop = game.shopController;
            ShopData.coolingTime free = shop.getCoolingTime(4002);
            // Forcing one uncooled free count makes 4002 free whatever earlier tests left.
            free.count = 1;
            free.isCooling = false;
            assertTrue(shop.isFree(4002));
            // While a free draw is open, drawShopReward gives no rewards; the free badge comes
            // from drawSuperIncome.
            assertTrue(shop.drawShopReward(4002).rewards == null);
            int held = inventory(game);
            assertEquals(1, shop.drawSuperIncome(4002).rewards.size);
            assertEquals(held + 1, inventory(game));
            assertFalse(shop.isFree(4002));

            game.gameData.diamond = 79;
            // 79 is one short of the 80 offer price, so the draw is refused.
            assertEquals(ResultCode.notDiamond, shop.drawShopReward(4002).result);
            game.gameData.diamond = 80;
            ShopController.DrawResult paid = shop.drawShopReward(4002);
            assertEquals(ResultCode.Ok, paid.result);
            // The 80 held are spent exactly, leaving 0.
            assertEquals(0, game.getDiamond());
            assertEquals(1, paid.rewards.size);
            assertEquals(held + 2, inventory(game));

            game.gameData.diamond = 900;
            assertEquals(10, shop.drawShopReward(4003).rewards.size);
            assertEquals(0, game.getDiamond());
            // held + 12 counts one free, one paid and ten from the x10 draw.
            assertEquals(held + 12, inventory(game));
        });
    }

    /**
     * Sums each entry's count, so several copies of one badge all count.
     */
    private static int inventory(ArmyManager game) {
        int count = 0;
        for (SuperIncomeData.BuffData item : game.buffManager.getInventoryMap().values()) {
            count += item.count;
        }
        return count;
    }
}
