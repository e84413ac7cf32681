package unnamed;

import static org.junit.Assert.assertTrue;

import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.GameRun;
import com.norrivex.risk.army.MainScene;
import com.norrivex.risk.army.ShadowAndroidApplication;
import com.ui.Player;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J10: the player leaves the game while a cave battle runs; at the next start the home offers it
 * (LeaveBattleDialog, 2.5 s after it shows), and "Go see" goes back to the battle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidApplication.class)
public class ReconnectTest {

    @AfterClass
    public static void endGame() throws Exception {
        GameRun.stop();
    }

    @Test
    public void aBattleLeftRunningIsOfferedAtTheNextStartAndGoSeeReturnsToIt() throws Exception {
        ArmyManager game = GameRun.game();
        MainScene main = (MainScene) GameRun.screen().getCurrentScene();
        GameRun.run(() -> assertTrue(game.box.tryBuildCave(3, 1, 0).ok));
        Player.until(() -> Player.find(main, FightingScene.class));
        GameRun.run(() -> game.gameDataHolder.update(10f));   // ten seconds on, the save is written

        MainScene home = (MainScene) GameRun.restart().getCurrentScene();
        LeaveBattleDialog offer = Player.until(() -> home.get(LeaveBattleDialog.class));
        Player.until(() -> {
            Player.press(offer.findChild("m_btnGoToSee"));
            return home.get(LeaveBattleDialog.class) == null;
        });
        Player.until(() -> Player.find(home, FightingScene.class));
    }
}
