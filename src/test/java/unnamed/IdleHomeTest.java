package unnamed;

import static org.junit.Assert.assertTrue;

import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.ArmyScreen;
import com.norrivex.risk.army.GameRun;
import com.norrivex.risk.army.MainScene;
import com.norrivex.risk.army.ShadowAndroidApplication;
import com.ui.BigNumber;
import com.ui.PlayerTap;
import com.ui.SceneDump;
import com.ui.SceneNode;

import java.lang.reflect.Field;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J4 on a new save: the miner's tap opens cave 1, whose soldiers kill its monsters for gold; taps
 * on the mine and the depot carry it to the player (the header shows it); hired managers carry it
 * without taps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidApplication.class)
public class IdleHomeTest {

    @AfterClass
    public static void endGame() throws Exception {
        GameRun.stop();
    }

    @Test
    public void tapsCarryTheCavesGoldToThePlayerAndManagersCarryItAlone() throws Exception {
        ArmyScreen screen = GameRun.screen();
        ArmyManager game = screen.timeSource;
        CaveScene home = GameRun.on(() -> ((MainScene) screen.getCurrentScene())
                .offlineRewardPanel);
        Field miner = CaveScene.class.getDeclaredField("minerNode");
        miner.setAccessible(true);
        PlayerTap.tap(() -> (SceneNode) miner.get(home));
        assertTrue(GameRun.on(() -> game.box.isCaveOpened(1)));
        PlayerTap.until(() -> PlayerTap.at(home.findChild("m_mineMountain"))
                && PlayerTap.at(home.findChild("m_btnDepotBox")) && !game.getGold().isZero());
        BigNumber earned = GameRun.on(() -> {
            SceneNode counter = screen.getCurrentScene().findChild("m_headerLayer", "m_goldNode");
            String shown = '"' + game.getGold().toStringWithSuffix() + '"';
            assertTrue(SceneDump.dump(counter).contains(shown));
            game.box.hireMineManager(2001, "0", 0);
            game.box.hireDepotManager(3001, "0", 0);
            return game.getGold();
        });
        assertTrue(earned.isGreater(0));
        PlayerTap.until(() -> game.getGold().isGreater(earned));
    }
}
