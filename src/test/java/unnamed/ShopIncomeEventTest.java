/*
 * Plays the shop, super income and random event through taps on the home scene of the shared game.
 * setUp opens cave 1 at level 5 and runs one update so the navigation strip and super income
 * button exist, and closePages disposes every page after each test so the next test starts from
 * the home. Game state is read inside GameRun.on, and PlayerTap.until waits for pages or values
 * that appear later.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.GameRun;
import com.norrivex.risk.army.MainScene;
import com.norrivex.risk.army.ShadowAndroidApplication;
import com.prosfun.core.pay.BillingHelper;
import com.renviro.SuperIncomeData;
import com.ui.PlayerTap;
import com.ui.SceneNode;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * J14-J16, J18 from the home, by the player's taps: the shop's badge draws and diamond packs
 * (billing stand-in), the super income page, the random event. The save is set up as the game's
 * guide rule has it: cave 1 open at level 5 shows the navigation strip and unlocks super income.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidApplication.class)
public class ShopIncomeEventTest {

    private ArmyManager game;
    private MainScene main;

    @Before
    public void setUp() throws Exception {
        game = GameRun.game();
        main = GameRun.on(() -> {
            game.sceneManager.openCave(1);
            game.sceneManager.getCave(1).level = 5;
            // One 1 s update lets the game apply its guide rule to the changed cave before the
            // scene is read.
            game.update(1f);
            return (MainScene) game.root.getCurrentScene();
        });
    }

    @After
    public void closePages() throws Exception {
        // Disposing all pages after each test keeps one test's dialogs from blocking the next
        // test's taps.
        GameRun.run(() -> main.disposeAll());
    }

    @AfterClass
    public static void endGame() throws Exception {
        GameRun.stop();
    }

    @Test
    public void badgeDrawAndDrawAgainSpendDiamondsAndAddTheBadges() throws Exception {
        int held = GameRun.on(() -> {
            // 1800 diamonds pay for exactly two x10 draws of 900.
            game.gameData.diamond = 1800;
            return inventory();
        });
        PlayerTap.tap(() -> main.findChild("m_navLayer", "m_btnShop"));
        PlayerTap.tap(() -> PlayerTap.all(main.get(ShopPage.class), LotteryShopPanel.class).first()
                .findChild("m_btnLotteryX10", "m_btnBuy"));
        RewardBadgeDialog first = GameRun.on(() -> main.get(RewardBadgeDialog.class));
        assertEquals(900, (int) GameRun.on(() -> game.getDiamond()));
        assertEquals(held + 10, (int) GameRun.on(this::inventory));
        // The dialog must show all ten badges that were added.
        assertEquals(10, (int) GameRun.on(() -> badges(first.findChild("m_rewardListBox"))));

        Thread.sleep(600);   // the dialog binds its buttons when its 0.4 s entrance ends
        PlayerTap.tap(() -> first.findChild("m_btnAgain"));
        // The second draw spends the other 900, leaving 0 and adding ten more badges.
        assertEquals(0, (int) GameRun.on(() -> game.getDiamond()));
        assertEquals(held + 20, (int) GameRun.on(this::inventory));
        // Draw again replaces the dialog with a new one instead of reusing the first.
        assertNotSame(first, GameRun.on(() -> main.get(RewardBadgeDialog.class)));
    }

    @Test
    public void freeGeneralDrawPlaysAVideoThenAddsItsBadgeAndCools() throws Exception {
        int[] before = GameRun.on(() -> new int[]{game.getDiamond(), inventory()});
        assertTrue(GameRun.on(() -> game.shopController.isFree(4001)));
        PlayerTap.tap(() -> main.findChild("m_navLayer", "m_btnShop"));
        PlayerTap.tap(() -> PlayerTap.all(main.get(ShopPage.class), LotteryShopPanel.class).first()
                .findChild("m_btnLottery", "m_btnBuy"));
        PlayerTap.until(() -> main.get(RewardBadgeDialog.class) != null);
        assertEquals(before[1] + 1, (int) GameRun.on(this::inventory));
        // The free draw plays a video, so the diamond count stays as it was.
        assertEquals(before[0], (int) GameRun.on(() -> game.getDiamond()));
        assertTrue(GameRun.on(() -> !game.shopController.isFree(4001)));
    }

    @Test
    public void diamondPackIsRefusedByTheBillingStandInUnlessApproved() throws Exception {
        int diamonds = GameRun.on(() -> game.getDiamond());
        PlayerTap.tap(() -> main.findChild("m_navLayer", "m_btnShop"));
        PlayerTap.tap(() -> diamondPack(0));
        // Both the toast and the pay-failed event for shop 3001 may lag the tap, so both are
        // polled together.
        PlayerTap.until(() -> "Pay Fail".equals(ShadowToast.getTextOfLatestToast())
                && heardPayFailed(3001));
        assertEquals(diamonds, (int) GameRun.on(() -> game.getDiamond()));

        // Only the next purchase of this product is approved, and pack 1 must be the one that
        // sells it for the 550 diamonds to arrive.
        BillingHelper.approveNextPurchase("diamond_550");
        PlayerTap.tap(() -> diamondPack(1));
        PlayerTap.until(() -> game.getDiamond() == diamonds + 550);
    }

    @Test
    public void usingABadgeFromTheIncomePageActivatesItsBuff() throws Exception {
        int before = GameRun.on(() -> {
            // Removing badge 3 and adding it twice sets the stock to exactly two, whatever earlier
            // tests left.
            game.buffManager.getInventoryMap().remove("3");
            game.buffManager.addToInventory(3);
            game.buffManager.addToInventory(3);
            return activeTime(3);
        });
        PlayerTap.tap(() -> main.findChild("m_headerLayer", "m_btnSuperIncome"));
        PlayerTap.tap(() -> PlayerTap.all(main.get(SuperIncomePage2.class), SuperIncomePanel.class).select(row ->
                "3".equals(row.findChild("m_icon").animation.getName("tab"))).iterator().next());
        // Add raises the amount to use, so both copies are used, which the 2 × 1800 gain and the
        // empty inventory item confirm.
        PlayerTap.tap(() -> main.get(UseItemDialog.class).findChild("m_addBox", "m_btnAdd"));
        int gained = GameRun.on(() -> {
            // Use is tapped inside the same GameRun.on that reads the buff time, so the gain is
            // measured right after the use.
            PlayerTap.at(main.get(UseItemDialog.class).findChild("m_btnUse"));
            return activeTime(3) - before;
        });
        assertEquals(2 * 1800, gained, 1);   // a new active entry starts from time -1
        assertNull(GameRun.on(() -> main.get(UseItemDialog.class)));
        // Using both copies removes badge 3 from the inventory.
        assertNull(GameRun.on(() -> game.buffManager.getInventoryItem(3)));
        // the open page hears the change (its listeners live until it closes): badge 3's row goes
        PlayerTap.until(() -> !PlayerTap.all(main.get(SuperIncomePage2.class), SuperIncomePanel.class)
                .select(row -> "3".equals(row.findChild("m_icon").animation.getName("tab")))
                .iterator().hasNext());

        PlayerTap.tap(() -> main.get(SuperIncomePage2.class).findChild("m_btnClose"));
        PlayerTap.tap(() -> main.findChild("m_headerLayer", "m_btnSuperIncome"));
        // The total buff entry opens the SuperIncomePage, whose rows are compared below.
        PlayerTap.tap(() -> main.get(SuperIncomePage2.class).findChild("m_totalBuff"));
        BuffInfoBar row = GameRun.on(() -> PlayerTap.all(main.get(SuperIncomePage.class), BuffInfoBar.class)
                .first());
        // the info page rebuilds its rows each second while open
        PlayerTap.until(() -> PlayerTap.all(main.get(SuperIncomePage.class), BuffInfoBar.class)
                .first() != row);
    }

    @Test
    public void randomEventOpensFromTheHomeButtonAndItsVideoShowsTheBuffTip() throws Exception {
        PlayerTap.tap(() -> main.findChild("m_randomEventBtn"));
        RandomEventPage page = GameRun.on(() -> main.get(RandomEventPage.class));
        assertEquals("yongbin", GameRun.on(() -> ((SkeletonActor) page.findChild("spine2"))
                .getSkeletonName()));
        PlayerTap.tap(() -> page.findChild("m_btnVideo"));
        PlayerTap.until(() -> main.get(BuffTipsPage.class) != null);
        assertEquals("buuf_5", GameRun.on(() -> main.get(BuffTipsPage.class).animation.getName("tab")));
        assertNull(GameRun.on(() -> main.get(RandomEventPage.class)));
        // The random event's video is counted once under randomEvent.
        assertEquals(1, (int) GameRun.on(() -> game.gameData.videoCounts.get("randomEvent", 0)));
    }

    /** The buy button of the shop's diamond pack index (ShopConfig.buyDiamond in id order). */
    private SceneNode diamondPack(int index) {
        return PlayerTap.all(main.get(ShopPage.class), ShopItemView.class).get(index)
                .findChild("m_btnBuy");
    }

    /** ArmyManager.onPayFail's report (Overlay.showPayFailed) has reached the stats queue. */
    private static boolean heardPayFailed(int shopId) throws Exception {
        // Scans the whole event history, so a matching event from any earlier point also counts.
        for (JSONObject event : EventQueue.getInstance().getHistory()) {
            if ("showPayFailed".equals(event.getString("event"))
                    && event.getInt("eb_key1") == shopId) {
                return true;
            }
        }
        return false;
    }

    /** Badge nodes (super_income/徽章/徽章, shown with their time) under node. */
    private static int badges(SceneNode node) {
        int count = 0;
        for (SceneNode n : PlayerTap.all(node, SceneNode.class)) {
            // A node counts only if it has an animation with constraints and its tabTime is show;
            // nodes without an animation are skipped.
            boolean shown = n.animation != null && n.animation.constraints != null
                    && "show".equals(n.animation.getName("tabTime"));
            count += shown ? 1 : 0;
        }
        return count;
    }

    private int activeTime(int id) {
        SuperIncomeData.BuffData buff = game.buffManager.getActiveBuff(id);
        // A badge with no active buff counts as 0 time.
        return buff == null ? 0 : buff.time;
    }

    private int inventory() {
        int count = 0;
        // Sums each entry's count, so the gain from a draw is measured in badges, not entries.
        for (SuperIncomeData.BuffData item : game.buffManager.getInventoryMap().values()) {
            count += item.count;
        }
        return count;
    }
}
