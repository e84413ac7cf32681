package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.GameDataHolder;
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
 * J10: the player leaves the game while a cave battle runs; at the next start the home offers it
 * (LeaveBattleDialog, 2.5 s after it shows), and "Go see" goes back to the battle; "Leave battle"
 * ends it. A battle begun in this run is not offered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidApplication.class)
public class ReconnectTest {

    @AfterClass
    public static void endGame() throws Exception {
        GameRun.stop();
    }

    /**
     * Ends the game (its pause writes the save) and starts it again with no time away counted (the
     * save's offline time cleared): an offline reward's dialog would stop the home's reconnect check.
     */
    private static MainScene restartWithNoTimeAway() throws Exception {
        GameRun.stop();
        Preferences save = Gdx.app.getPreferences(GameDataHolder.PREFS);
        save.putString("scenesData", save.getString("scenesData")
                .replaceAll("\"offlineSaveTime\":\\d+", "\"offlineSaveTime\":0")).flush();
        return (MainScene) GameRun.restart().getCurrentScene();
    }

    @Test
    public void aBattleLeftRunningIsOfferedAtTheNextStartGoSeeReturnsToItAndLeaveEndsIt() throws Exception {
        ArmyManager game = GameRun.game();
        MainScene main = (MainScene) GameRun.screen().getCurrentScene();
        GameRun.run(() -> assertTrue(game.box.tryBuildCave(3, 1, 0).ok));
        PlayerTap.until(() -> PlayerTap.find(main, FightingScene.class));
        Thread.sleep(3000);   // past the home's check: a battle begun now is not one left running
        assertNull(GameRun.on(() -> main.get(LeaveBattleDialog.class)));

        MainScene home = restartWithNoTimeAway();
        LeaveBattleDialog offer = PlayerTap.until(() -> home.get(LeaveBattleDialog.class));
        PlayerTap.until(() -> PlayerTap.at(offer.findChild("m_btnGoToSee")) && home.get(LeaveBattleDialog.class) == null);
        PlayerTap.until(() -> PlayerTap.find(home, FightingScene.class));

        // offered again at the start after; "Leave battle" ends it, so no start after offers it
        MainScene next = restartWithNoTimeAway();
        LeaveBattleDialog again = PlayerTap.until(() -> next.get(LeaveBattleDialog.class));
        PlayerTap.until(() -> PlayerTap.at(again.findChild("m_btnLeaveBattle")) && next.get(LeaveBattleDialog.class) == null);
        assertFalse(GameRun.on(() -> GameRun.game().activity.isOnline()));
    }
}
