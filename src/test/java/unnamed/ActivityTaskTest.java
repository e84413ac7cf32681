package unnamed;

import static org.junit.Assert.assertEquals;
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

/** J21: the limited-time activity's task page, from the home's task button. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidApplication.class)
public class ActivityTaskTest {

    @AfterClass
    public static void endGame() throws Exception {
        GameRun.stop();
    }

    /**
     * The task button (touchable once the A/B answer has opened the activity) opens the task page
     * (tasks, times); enter opens the activity's scene, where the first-entry dialog shows once.
     * At the activity's end its end panel shows, and its close takes the player back home.
     */
    @Test
    public void theTaskPageListsTheTasksAndEnterOpensTheActivityScene() throws Exception {
        ArmyManager game = GameRun.game();
        MainScene main = (MainScene) GameRun.screen().getCurrentScene();
        PlayerTap.until(() -> game.config.valueConfig.activity.isLoadAB);

        PlayerTap.tap("m_btnTask");
        assertNotNull(main.get(ActivityTaskPage.class));
        assertEquals("Open 2 caves of the pumpkin field", GameRun.on(() -> PlayerTap.text(PlayerTap.find("m_text"))));
        assertEquals("0/2", GameRun.on(() -> PlayerTap.text(PlayerTap.find("m_progress"))));
        assertTrue(GameRun.on(() -> PlayerTap.text(PlayerTap.find("m_endTime"))).startsWith("143:"));   // six days left

        PlayerTap.tap("m_btnEnter");
        assertNull(main.get(ActivityTaskPage.class));
        assertEquals("20001", game.box.getScenesId());
        PlayerTap.until(() -> main.get(FirstEnterActivityScreen.class));
        PlayerTap.tap("m_btnClose");
        assertNull(main.get(FirstEnterActivityScreen.class));
        assertTrue(game.box.getCurrentData().isInitShowActivityTpis);

        // the activity's end comes: its end panel tells it, and its close takes the player home
        GameRun.run(() -> game.config.valueConfig.activity.activity_end = "" + (game.serverTime - 1));
        Panel end = PlayerTap.until(() -> main.get(Panel.class));
        assertEquals("The event has ended.", GameRun.on(() -> PlayerTap.text(end.findChild("title"))));
        PlayerTap.tap("m_btnClose");
        assertNull(main.get(Panel.class));
        assertEquals("10001", game.box.getScenesId());
    }
}
