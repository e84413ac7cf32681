package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.GameRun;
import com.norrivex.risk.army.MainScene;
import com.norrivex.risk.army.ShadowAndroidApplication;
import com.ui.PlayerTap;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J10: the player leaves the game while a cave battle runs; at the next start, once the time
 * away's offline reward is taken, the home offers it (LeaveBattleDialog), and "Go see" goes back
 * to the battle; "Leave battle" ends it. A battle begun in this run is not offered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidApplication.class)
public class ReconnectTest {

    @AfterClass
    public static void endGame() throws Exception {
        GameRun.stop();
    }

    /** Starts the game again after an hour away: the start's offline dialog shows first; Get takes it. */
    private static MainScene restartAnHourLaterAndGetTheOfflineGold() throws Exception {
        MainScene home = (MainScene) GameRun.restartAfter(3600).getCurrentScene();
        OfflineDialog offline = PlayerTap.until(() -> home.get(OfflineDialog.class));
        Thread.sleep(3000);   // past the home's check, which the open dialog puts off
        assertNull(GameRun.on(() -> home.get(LeaveBattleDialog.class)));
        PlayerTap.until(() -> PlayerTap.at(offline.findChild("m_btnGet")) && home.get(OfflineDialog.class) == null);
        return home;
    }

    @Test
    public void aBattleLeftRunningIsOfferedAtTheNextStartGoSeeReturnsToItAndLeaveEndsIt() throws Exception {
        ArmyManager game = GameRun.game();
        MainScene main = (MainScene) GameRun.screen().getCurrentScene();
        GameRun.run(() -> assertTrue(game.sceneManager.tryBuildCave(3, 1, 0).ok));
        PlayerTap.until(() -> PlayerTap.find(main, FightingScene.class));
        Thread.sleep(3000);   // past the home's check: a battle begun now is not one left running
        assertNull(GameRun.on(() -> main.get(LeaveBattleDialog.class)));

        MainScene home = restartAnHourLaterAndGetTheOfflineGold();
        LeaveBattleDialog offer = PlayerTap.until(() -> home.get(LeaveBattleDialog.class));
        // looked at again, the battle left running is its cave's chapter, with its bosses
        GameRun.run(() -> GameRun.game().activity.reconnect());
        assertNotNull(GameRun.on(() -> GameRun.game().activity.getResult().boss));
        PlayerTap.until(() -> PlayerTap.at(offer.findChild("m_btnGoToSee")) && home.get(LeaveBattleDialog.class) == null);
        PlayerTap.until(() -> PlayerTap.find(home, FightingScene.class));

        // offered again at the start after; "Leave battle" ends it, so no start after offers it
        MainScene next = restartAnHourLaterAndGetTheOfflineGold();
        LeaveBattleDialog again = PlayerTap.until(() -> next.get(LeaveBattleDialog.class));
        PlayerTap.until(() -> PlayerTap.at(again.findChild("m_btnLeaveBattle")) && next.get(LeaveBattleDialog.class) == null);
        assertFalse(GameRun.on(() -> GameRun.game().activity.isOnline()));
    }
}
