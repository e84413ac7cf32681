/*
 * Tests GuideManager in two ways. The first test works directly on the save on the game's run. The
 * second follows a new player's guide through taps on the home, waiting with PlayerTap.until for
 * guide effects that appear later.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.GameRun;
import com.norrivex.risk.army.MainScene;
import com.norrivex.risk.army.ShadowAndroidApplication;
import com.renviro.SoftGuideData;
import com.ui.BigNumber;
import com.ui.PlayerTap;
import com.ui.SceneNode;

import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J23: guide flags are kept per scene; scene 10001 takes over an older save's top-level flags. A
 * new player's guide: the depot's finger shows once the mine brought gold up, until the depot's
 * tap; cave 1 at the guide's last level opens the depot's up button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidApplication.class)
public class GuideManagerTest {

    /**
     * Stops the shared GameRun after the last test.
     */
    @AfterClass
    public static void endGame() throws Exception {
        GameRun.stop();
    }

    @Test
    public void guideFlagsArePerSceneAndAnOldSavesFlagsCarryOver() throws Exception {
        ArmyManager game = GameRun.game();
        GameRun.run(() -> {
            GuideManager guide = game.guide;
            // With scene 10001's entry removed from the guide map, isOpenCave falls back to the
            // save's top-level flag and reports true. Setting it to false then changes only the
            // scene's flag, so the top-level value stays true.
            SoftGuideData save = (SoftGuideData) game.gameDataHolder.softGuide.getValue();
            save.guideTime = 5;
            save.isOpenCave = true;
            guide.getGuideMap().remove("10001");
            assertTrue(guide.isOpenCave());
            guide.setOpenCave(false);
            assertFalse(guide.isOpenCave());
            assertTrue(save.isOpenCave);
        });
    }

    @Test
    public void theDepotFingerWaitsForTheDepotTapAndCaveOneAtLevelFiveOpensTheDepotUpButton()
            throws Exception {
        ArmyManager game = GameRun.game();
        MainScene main = (MainScene) GameRun.screen().getCurrentScene();
        CaveScene home = GameRun.on(() -> main.caveScene);
        // The miner's tap opens cave 1 and starts the guide.
        PlayerTap.tapMiner(home);
        SceneNode depotBox = GameRun.on(() -> home.findChild("m_depotBox"));
        // DepotPanel's guide finger: the depot box's child beside its carriages
        Callable<Boolean> fingerShows = () -> PlayerTap.find(depotBox,
                n -> n.parent == depotBox && !(n instanceof CarriageView)) != null;
        // Waits until the mine has been tapped and the depot's finger has appeared; PlayerTap.at
        // is true once its tap goes through.
        PlayerTap.until(() -> PlayerTap.at(home.findChild("m_mineMountain")) && fingerShows.call());
        PlayerTap.tap(() -> home.findChild("m_btnDepotBox"));
        // The finger is expected to go away after the depot box's tap.
        PlayerTap.until(() -> !fingerShows.call());

        // A million gold lets the one upgrade in the panel go through.
        GameRun.run(() -> game.setGold(new BigNumber("1000000")));
        PlayerTap.tap(() -> home.mineHandler.getMineView(1).findChild("m_btnUp"));
        PlayerTap.tap(() -> main.get(UpgradePanel.class).findChild("m_btnUpgrade"));
        PlayerTap.tap(() -> main.get(UpgradePanel.class).findChild("m_btnClose"));
        // The cave must reach at least GuideManager.maxCaveLevel, which is the condition for the
        // depot's up button.
        assertTrue(GameRun.on(() -> game.sceneManager.getCave(1).level) >= GuideManager.maxCaveLevel);
        PlayerTap.tap(() -> home.findChild("m_btnDepotUp"));
        // The depot's up button opens an UpgradePanel only once the guide allows it.
        assertTrue(GameRun.on(() -> main.get(UpgradePanel.class) != null));
    }
}
