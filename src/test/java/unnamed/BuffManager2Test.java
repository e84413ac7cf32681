/*
 * Checks the merchant on the running game by calling its methods directly. After decline, 599
 * ticks leave no pending goods and the 600th brings some, which collectGoods makes the current
 * goods. A diamond price is then charged with costDiamond, and purchase pays the first goods as 60
 * times the scene's max income in gold and clears the goods. The second goods pay 50 diamonds.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.GameRun;
import com.norrivex.risk.army.ShadowAndroidApplication;
import com.renviro.BusinessmanMeta;
import com.ui.BigNumber;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J17: the merchant comes every 600 s (BusinessmanMeta); a diamond buy pays his goods. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidApplication.class)
public class BuffManager2Test {

    @AfterClass
    public static void endGame() throws Exception {
        GameRun.stop();
    }

    @Test
    public void merchantComesAfterTheIntervalAndABuyPaysHisGoods() throws Exception {
        ArmyManager game = GameRun.game();
        GameRun.run(() -> {
            BuffManager2 merchant = game.merchant;
            merchant.decline();
            // Ticks are counted from the decline: 599 leave nothing pending and the 600th brings
            // goods, matching one tick per second of the 600 s interval.
            for (int i = 0; i < 599; i++) {
                merchant.tick();
            }
            assertNull(merchant.getPendingGoods());
            merchant.tick();
            BusinessmanMeta.GoodsMeta goods = merchant.getPendingGoods();
            assertNotNull(goods);
            merchant.collectGoods();
            assertSame(goods, merchant.getGoods());

            BusinessmanMeta.GoodsMeta gold = game.config.businessmanConfig.goods.get(0);
            game.gameData.diamond = 19;
            // At 19 diamonds the first goods cannot be paid for, and at 20 the balance drops to 0,
            // so their price is 20.
            assertFalse(game.costDiamond(gold.diamondPrice));
            game.gameData.diamond = 20;
            // Gold starts at 0 so the check below sees only the purchase: 60 units of max income.
            game.setGold(new BigNumber(0));
            BigNumber unit = game.sceneManager.getMaxIncome();
            game.costDiamond(gold.diamondPrice);
            merchant.purchase(gold, unit);
            assertEquals(0, game.getDiamond());
            assertEquals(unit.multiplyInt(60).toString(), game.getGold().toString());
            assertNull(merchant.getGoods());
            // The second goods are bought without a costDiamond call, and the diamonds go from 0
            // to 50, so these goods pay out diamonds.
            merchant.purchase(game.config.businessmanConfig.goods.get(1), unit);
            assertEquals(50, game.getDiamond());
        });
    }
}
