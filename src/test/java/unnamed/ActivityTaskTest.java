package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.GameRun;
import com.norrivex.risk.army.MainScene;
import com.norrivex.risk.army.ShadowAndroidApplication;
import com.renviro.SoftGuideData;
import com.renviro.ValueConfig;
import com.ui.PlayerTap;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J21: the limited-time activity's task page, from the home's event button and the map. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidApplication.class)
public class ActivityTaskTest {

    @AfterClass
    public static void endGame() throws Exception {
        GameRun.stop();
    }

    /**
     * The event button opens the activity map, its activity button the task page (tasks, times);
     * enter opens the activity's scene, where the first-entry dialog shows once. (A tip reloads
     * the configuration, A/B values included: the A/B dates here are set in memory, so the steps
     * avoid tips.)
     */
    @Test
    public void theTaskPageListsTheTasksAndEnterOpensTheActivityScene() throws Exception {
        ArmyManager game = GameRun.game();
        long now = game.serverTime;
        MainScene main = GameRun.on(() -> {
            SoftGuideData guide = (SoftGuideData) game.gameDataHolder.softGuide.getValue();
            guide.isShowMainBtn = true;
            ValueConfig.Activity ab = game.config.valueConfig.activity;   // the A/B server's dates
            ab.activity_id = "20001";
            ab.activity_begin = "" + (now - 60);
            ab.activity_end = "" + (now + 86400);
            return (MainScene) game.root.getCurrentScene();
        });
        Thread.sleep(1200);

        PlayerTap.tap("m_btnActivityTpis");
        PlayerTap.tap("m_btnActivity");
        assertNotNull(main.get(ActivityTaskPage.class));
        assertEquals("Open 2 caves of the pumpkin field", GameRun.on(() -> PlayerTap.text(PlayerTap.find("m_text"))));
        assertEquals("0/2", GameRun.on(() -> PlayerTap.text(PlayerTap.find("m_progress"))));
        assertTrue(GameRun.on(() -> PlayerTap.text(PlayerTap.find("m_endTime"))).startsWith("23:"));

        PlayerTap.tap("m_btnEnter");
        assertNull(main.get(ActivityTaskPage.class));
        assertNull(main.get(OverlayPage.class));
        assertEquals("20001", game.box.getScenesId());
        assertNotNull(main.get(FirstEnterActivityScreen.class));
        PlayerTap.tap("m_btnClose");
        assertNull(main.get(FirstEnterActivityScreen.class));
        assertTrue(game.box.getCurrentData().isInitShowActivityTpis);
    }
}
