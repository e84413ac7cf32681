/*
 * Tests the pages that the home's buttons open, only through the player's taps: cave locks, the
 * commanders page, the merchant and the box. Setup that a tap cannot reach runs on the game inside
 * GameRun.on or GameRun.run, which also returns values such as diamond counts. Each test then taps
 * with PlayerTap and checks the game state back on the game's run. Buttons are found by the names
 * in the scene graph, and PlayerTap.until waits for things that finish later, such as a video's
 * reward.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.GameRun;
import com.norrivex.risk.army.MainScene;
import com.norrivex.risk.army.ShadowAndroidApplication;
import com.renviro.ScenesData;
import com.renviro.SoftGuideData;
import com.ui.BigNumber;
import com.ui.LayoutScrollPane;
import com.ui.PlayerTap;
import com.ui.SceneNode;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Jobs 6, 7, 13 and 17: the pages the home opens, reached by the player's taps. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidApplication.class)
public class CaveCommanderMerchantBoxTest {

    /**
     * Stops the shared GameRun after the last test, so every test here works on the same game and
     * reads its starting values before it acts.
     */
    @AfterClass
    public static void endGame() throws Exception {
        GameRun.stop();
    }

    /**
     * Job 6: a cave's lock buys it with diamonds and it opens; the boss cave after it is unlocked
     * at once; too few diamonds for its boss are refused.
     */
    @Test
    public void caveLockBuysAndUnlocksCaves() throws Exception {
        // Records the diamond total after opening cave 1 and adding 100, so later checks subtract
        // exact prices from it.
        ArmyManager game = GameRun.game();
        MainScene main = main();
        int diamonds = GameRun.on(() -> {
            game.sceneManager.openCave(1); // as the miner's tap does
            game.addDiamond(100);
            return game.getDiamond();
        });
        // cave 3 out of order (status 0, cave 2 closed): its lock sells nothing
        PlayerTap.tap(() -> main.caveScene.mineHandler.getMineView(3).findChild("m_btnLock"));
        // Neither purchase page may open after the tap on cave 3's lock, because cave 2 is still
        // closed.
        GameRun.run(() -> assertTrue(main.get(BossConfirmPage.class) == null && main.get(BossBuyPage.class) == null));
        PlayerTap.tap(() -> main.caveScene.mineHandler.getMineView(2).findChild("m_btnLock"));
        BossConfirmPage confirm = GameRun.on(() -> main.get(BossConfirmPage.class));
        // Cave 2's confirm page shows a price of 20 diamonds.
        assertEquals("20", PlayerTap.text(confirm.findChild("m_count")));
        PlayerTap.tap(() -> confirm.findChild("m_btnYes"));
        GameRun.run(() -> {
            // Buying cave 2 opens it, takes 20 diamonds and moves cave 3 to status 6, so its lock
            // now leads to the boss page.
            assertTrue(game.sceneManager.isCaveOpened(2));
            assertEquals(diamonds - 20, game.getDiamond());
            assertEquals(6, game.sceneManager.getCave(3).status);
            assertNull(main.get(BossConfirmPage.class));
        });

        PlayerTap.tap(() -> main.caveScene.mineHandler.getMineView(3).findChild("m_btnLock"));
        BossBuyPage buy = GameRun.on(() -> main.get(BossBuyPage.class));
        // At status 6 the purchase page shows the "lockCave" tab with a reward of 3.
        assertEquals("lockCave", buy.animation.getName("tab"));
        assertEquals("3", PlayerTap.text(buy.findChild("m_reward")));
        PlayerTap.tap(() -> buy.findChild("m_btnBoss"));
        GameRun.run(() -> {
            // That purchase moves cave 3 to status 8 and costs 3 more diamonds, 23 in all (20 +
            // 3). Spending every diamond afterwards sets up the refusal case.
            assertEquals(8, game.sceneManager.getCave(3).status);
            assertEquals(diamonds - 23, game.getDiamond());
            game.costDiamond(game.getDiamond());
        });

        PlayerTap.tap(() -> main.caveScene.mineHandler.getMineView(3).findChild("m_btnLock"));
        BossBuyPage boss = GameRun.on(() -> main.get(BossBuyPage.class));
        // At status 8 with no diamonds the page shows the "hitBoss" tab. The tap changes nothing:
        // the status stays 8, the page stays open and the diamonds stay at 0.
        assertEquals("hitBoss", boss.animation.getName("tab"));
        PlayerTap.tap(() -> boss.findChild("m_btnBoss"));
        GameRun.run(() -> {
            assertEquals(8, game.sceneManager.getCave(3).status);
            assertEquals(boss, main.get(BossBuyPage.class));
            assertEquals(0, game.getDiamond());
        });
        // Closes the page that the refused purchase left open.
        PlayerTap.tap(() -> boss.findChild("m_btnClose"));
    }

    /**
     * Job 7: the commanders page hires a mine commander, starts his buff, hires a spare and sells
     * it for half its gold, then another for all his gold after a video.
     */
    @Test
    public void commandersAreHiredBuffedAndSold() throws Exception {
        ArmyManager game = GameRun.game();
        MainScene main = main();
        ScenesData.Data data = GameRun.on(() -> {
            // Cave 1 at level 5 and a billion gold let the navigation strip and every hire go
            // through.
            game.sceneManager.getCave(1).level = 5;
            game.setGold(new BigNumber("1000000000"));
            return game.sceneManager.getCurrentData();
        });
        PlayerTap.tap(() -> main.findChild("m_navLayer", "m_btnPeople"));
        CommanderScreen screen = GameRun.on(() -> main.get(CommanderScreen.class));
        // List item 1 is the mine commander's row; its hire, buff and spare hire are all tapped on
        // this same row.
        SceneNode mine = ((LayoutScrollPane) screen.findChild("m_commanderList")).getItem(1);
        PlayerTap.tap(() -> mine.findChild("m_btnHire"));
        // The first hire sets the scene's mine manager id and the buff tap sets the buff status to
        // 1. A second hire lands in managerMineArr as a spare.
        assertTrue(data.mineManagerId > 0);
        PlayerTap.tap(() -> mine.findChild("m_btnBuff"));
        assertEquals(1, data.mineBuffStatus);
        PlayerTap.tap(() -> mine.findChild("m_btnHire"));
        assertEquals(1, data.managerMineArr.size);
        // The slot list is rebuilt later, so the test waits until it shows the single spare before
        // tapping it.
        PlayerTap.until(() -> ((LayoutScrollPane) screen.findChild("m_slotList")).getItemCount() == 1);

        BigNumber gold = GameRun.on(game::getGold);
        // The half sale pays half the spare's buyGold, for example 500 for a buyGold of 1000. Gold
        // is compared as strings so the BigNumber values match digit for digit.
        BigNumber half = new BigNumber(data.managerMineArr.get(0).buyGold).multiplyFloat(0.5f);
        PlayerTap.tap(() -> ((LayoutScrollPane) screen.findChild("m_slotList")).getItem(0));
        CommanderSellPage sell = GameRun.on(() -> main.get(CommanderSellPage.class));
        assertNotNull(sell);
        // The button name is used as it stands in the scene.
        PlayerTap.tap(() -> sell.findChild("m_btnFuiiHalf"));
        GameRun.run(() -> {
            assertEquals(0, data.managerMineArr.size);
            // After the half sale the spare is gone, the gold has risen by exactly half and the
            // sell page has closed.
            assertEquals(gold.add(half).toString(), game.getGold().toString());
            assertNull(main.get(CommanderSellPage.class));
        });

        // the full sale plays a video, whose reward sells the next spare for all his gold
        PlayerTap.tap(() -> mine.findChild("m_btnHire"));
        PlayerTap.until(() -> ((LayoutScrollPane) screen.findChild("m_slotList")).getItemCount() == 1);
        // The expected total is the current gold plus the spare's full buyGold, read before the
        // sale removes him.
        BigNumber all = GameRun.on(game::getGold).add(new BigNumber(data.managerMineArr.get(0).buyGold));
        PlayerTap.tap(() -> ((LayoutScrollPane) screen.findChild("m_slotList")).getItem(0));
        PlayerTap.tap(() -> main.get(CommanderSellPage.class).findChild("m_btnFuii"));
        // The video's reward arrives later, so the test waits until the spare is gone and the page
        // has closed before comparing gold.
        PlayerTap.until(() -> data.managerMineArr.size == 0 && main.get(CommanderSellPage.class) == null);
        assertEquals(all.toString(), GameRun.on(() -> game.getGold().toString()));
        PlayerTap.tap(() -> screen.findChild("m_btnClose"));
    }

    /** Job 17: the merchant comes, a tap on him opens his dialog, his goods are bought with diamonds. */
    @Test
    public void merchantSellsHisGoodsForDiamonds() throws Exception {
        ArmyManager game = GameRun.game();
        MainScene main = main();
        int diamonds = GameRun.on(() -> {
            // Calls showBusinessman again until the pending goods carry a non-zero diamond price,
            // so the buy path has a price to charge.
            do {
                game.merchant.showBusinessman();
            } while (game.merchant.getPendingGoods().diamondPrice == 0);
            game.addDiamond(100);
            // Scrolls the home list back to its origin before the merchant is tapped.
            main.homeList.animateScrollTo(0, 0);
            return game.getDiamond();
        });
        // The merchant's view is a private field of CaveScene, so it is read by reflection to tap
        // its "man" child.
        java.lang.reflect.Field field = CaveScene.class.getDeclaredField("businessman");
        field.setAccessible(true);
        GoodsItemView merchant = (GoodsItemView) field.get(main.caveScene);
        PlayerTap.tap(() -> merchant.findChild("man"));
        BusinessmanDialog dialog = GameRun.on(() -> main.get(BusinessmanDialog.class));
        // The price is read after the dialog opens, from the goods that the purchase will charge.
        int price = game.merchant.getGoods().diamondPrice;
        PlayerTap.tap(() -> dialog.findChild("diamond"));
        GameRun.run(() -> {
            assertEquals(diamonds - price, game.getDiamond());
            // Buying takes exactly the price and leaves the merchant with no goods.
            assertNull(game.merchant.getGoods());
        });
    }

    /** Job 17: the merchant's free button plays a video, and its reward buys his goods (50 diamonds). */
    @Test
    public void merchantGivesHisGoodsAfterAVideo() throws Exception {
        ArmyManager game = GameRun.game();
        MainScene main = main();
        int diamonds = GameRun.on(() -> {
            // Repeats until the pending goods are the diamond kind, because the free video pays
            // those goods.
            do {
                game.merchant.showBusinessman();
            } while (!game.merchant.getPendingGoods().isDiamond());
            main.homeList.animateScrollTo(0, 0);
            return game.getDiamond();
        });
        java.lang.reflect.Field field = CaveScene.class.getDeclaredField("businessman");
        field.setAccessible(true);
        GoodsItemView merchant = (GoodsItemView) field.get(main.caveScene);
        PlayerTap.tap(() -> merchant.findChild("man"));
        BusinessmanDialog dialog = GameRun.on(() -> main.get(BusinessmanDialog.class));
        PlayerTap.tap(() -> dialog.findChild("free"));
        // The reward comes after the video, so the test waits for the goods to clear. The reward
        // is expected to add exactly 50 diamonds.
        PlayerTap.until(() -> game.merchant.getGoods() == null);
        assertEquals(diamonds + 50, game.getDiamond());
    }

    /**
     * Job 13: the home's box button opens the box with a key, shows the reward and OK gives it;
     * the page's header shows the player's gold and diamonds.
     */
    @Test
    public void boxOpensWithAKeyAndGivesItsReward() throws Exception {
        ArmyManager game = GameRun.game();
        MainScene main = main();
        // Opens cave 1, raises it to level 5 and sets the guide's map flag so the home box button
        // can be reached. It also adds one key and some gold and diamonds for the header to show,
        // and returns the key count.
        int keys = GameRun.on(() -> {
            game.sceneManager.openCave(1); // as the miner's tap does
            game.sceneManager.getCave(1).level = 5;
            ((SoftGuideData) game.guide.armyHost.getValue()).isShowMap = true;
            game.dropManager.gainKey(1);
            game.addGoldAmount(new BigNumber(5000));
            game.addDiamond(7);
            return game.dropManager.getKeys();
        });
        PlayerTap.tap(() -> main.findChild("m_btnHomeBox"));
        BoxRewardScreen box = GameRun.on(() -> main.get(BoxRewardScreen.class));
        // The header fills in later, so the test waits until its gold text matches the game's gold
        // and is no longer "0".
        PlayerTap.until(() -> PlayerTap.text(box.findChild("m_header", "m_goldNode", "title"))
                .equals(game.getGold().toStringWithSuffix()) && !game.getGold().toStringWithSuffix().equals("0"));
        assertEquals("" + game.getDiamond(), GameRun.on(() -> PlayerTap.text(box.findChild("m_header", "m_diamondNode", "title"))));
        // Opening with a key must use exactly one key.
        PlayerTap.tap(() -> box.findChild("m_btn"));
        assertEquals(keys - 1, game.dropManager.getKeys());
        // Waits for the reward page to replace "box". The page's name then tells the reward kind:
        // "gold", "diamond", or otherwise a BuffType name.
        PlayerTap.until(() -> !box.animation.getName("page").equals("box"));
        String page = GameRun.on(() -> box.animation.getName("page"));
        BigNumber gold = GameRun.on(game::getGold);
        int diamonds = game.getDiamond();
        PlayerTap.tap(() -> box.findChild("m_btn_ok"));
        // OK pays the shown reward and returns the page to "box". Gold or diamonds must rise, and
        // any other page name must match a buff that is now active.
        GameRun.run(() -> {
            if (page.equals("gold"))
                assertTrue(game.getGold().isGreater(gold));
            else if (page.equals("diamond"))
                assertTrue(game.getDiamond() > diamonds);
            else
                assertTrue(game.dropManager.isBuffActive(DropManager.BuffType.valueOf(page)));
            assertEquals("box", box.animation.getName("page"));
        });
        // Closes the box page so the next test starts from the home.
        PlayerTap.tap(() -> box.findChild("m_btnClose"));
    }

    /** Job 13: with no key the box opens by a video, which draws its reward and counts the day's ad. */
    @Test
    public void boxWithoutAKeyOpensByAVideo() throws Exception {
        ArmyManager game = GameRun.game();
        MainScene main = main();
        int ads = GameRun.on(() -> {
            game.sceneManager.openCave(1); // as the miner's tap does
            game.sceneManager.getCave(1).level = 5;
            ((SoftGuideData) game.guide.armyHost.getValue()).isShowMap = true;
            // Uses up every key, so the only way left to open the box is an ad.
            while (game.dropManager.hasKeys())
                game.dropManager.consumeKeyOrAd();
            return game.dropManager.getRemainingAdTimes();
        });
        PlayerTap.tap(() -> main.findChild("m_btnHomeBox"));
        BoxRewardScreen box = GameRun.on(() -> main.get(BoxRewardScreen.class));
        // With no key the button shows its "ad" type.
        assertEquals("ad", GameRun.on(() -> box.findChild("m_btn").animation.getName("type")));
        PlayerTap.tap(() -> box.findChild("m_btn"));
        PlayerTap.until(() -> !box.animation.getName("page").equals("box"));
        // The video's reward opens the box and uses exactly one of the day's remaining ads.
        assertEquals(ads - 1, game.dropManager.getRemainingAdTimes());
        PlayerTap.tap(() -> box.findChild("m_btn_ok"));
        PlayerTap.tap(() -> box.findChild("m_btnClose"));
    }

    /**
     * Every test reads the current scene as the home MainScene.
     */
    private static MainScene main() throws Exception {
        return (MainScene) GameRun.screen().getCurrentScene();
    }
}
