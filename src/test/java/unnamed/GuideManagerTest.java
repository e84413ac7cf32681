package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.GameRun;
import com.norrivex.risk.army.ShadowAndroidApplication;
import com.renviro.SoftGuideData;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J23: guide flags are kept per scene; scene 10001 takes over an older save's top-level flags. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidApplication.class)
public class GuideManagerTest {

    @AfterClass
    public static void endGame() throws Exception {
        GameRun.stop();
    }

    @Test
    public void guideFlagsArePerSceneAndAnOldSavesFlagsCarryOver() throws Exception {
        ArmyManager game = GameRun.game();
        GameRun.run(() -> {
            GuideManager guide = game.guide;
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
}
