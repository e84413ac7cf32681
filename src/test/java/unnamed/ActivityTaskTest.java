/*
 * Plays the limited-time activity from the home screen with simulated taps through PlayerTap,
 * reading widget texts through GameRun.on. The test waits for the A/B config to load, opens the
 * task page, enters activity 20001, closes the first-entry dialog and opens cave 1. It then moves
 * the game clock on a week so the activity ends, goes home through the end panel, and reopens the
 * ended page from the world map. There, enter must pay the rewards once, checked against a wallet
 * string computed before the tap. Results that show up later are polled with PlayerTap.until
 * rather than asserted at once.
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
import com.renviro.SoftGuideData;
import com.ui.BigNumber;
import com.ui.PlayerTap;

import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J21: the limited-time activity's task page, from the home's task button and, once it ended, the world map. */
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
     * At the activity's end its end panel shows, and its close takes the player back home; its
     * rewards are then the player's once, and its page at home shows the field's opened caves.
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
        // Just under six days of 144 hours remain, so the hours field reads 143.
        assertTrue(GameRun.on(() -> PlayerTap.text(PlayerTap.find("m_endTime"))).startsWith("143:"));   // six days left

        PlayerTap.tap("m_btnEnter");
        assertNull(main.get(ActivityTaskPage.class));
        assertEquals("20001", game.sceneManager.getScenesId());
        PlayerTap.until(() -> main.get(FirstEnterActivityScreen.class));
        PlayerTap.tap("m_btnClose");
        assertNull(main.get(FirstEnterActivityScreen.class));
        // This flag records that the first-entry dialog has been shown.
        assertTrue(game.sceneManager.getCurrentData().isInitShowActivityTpis);
        PlayerTap.tapMiner(main.caveScene);   // the field's cave 1
        assertTrue(GameRun.on(() -> game.sceneManager.isCaveOpened(1)));

        // a week on, the activity's end (six days away) has come: its end panel tells it, and its
        // close takes the player home
        GameRun.clockOn(7 * 86400L);
        // The end panel is polled for, not read at once, because it only appears after the game
        // has seen the moved clock.
        Panel end = PlayerTap.until(() -> main.get(Panel.class));
        assertEquals("The event has ended.", GameRun.on(() -> PlayerTap.text(end.findChild("title"))));
        PlayerTap.tap("m_btnClose");
        assertNull(main.get(Panel.class));
        assertEquals("10001", game.sceneManager.getScenesId());
        // while its rewards wait, the activity may greet the player there (unless the home came
        // while its times were being read again: each tip shown reloads the configs)
        Thread.sleep(500);
        // The greeting may or may not appear, so it is closed only when present; either way the
        // home is left ready for the map tap.
        if (GameRun.on(() -> main.get(FirstEnterActivityScreen.class) != null)) {
            PlayerTap.tap("m_btnClose");
        }

        // the ended activity's page, from the world map's Event button: enter pays its rewards
        // (RewardConfig's 1-3 for 20001) once
        GameRun.run(() -> {
            // Both soft-guide flags are set so that the map button tapped next is shown.
            SoftGuideData guide = (SoftGuideData) game.gameDataHolder.softGuide.getValue();
            guide.isShowMainBtn = guide.isShowMap = true;
        });
        PlayerTap.tap("m_btnMap");
        PlayerTap.tap("m_btnActivity");
        ActivityTaskPage ended = PlayerTap.until(() -> main.get(ActivityTaskPage.class));
        // the field's progress, read at home
        assertEquals("1/1 1/2", GameRun.on(() -> {
            StringBuilder shown = new StringBuilder();
            for (TaskItem item : PlayerTap.all(ended, TaskItem.class)) {
                shown.append(shown.length() > 0 ? " " : "").append(PlayerTap.text(item.findChild("m_progress")));
            }
            return shown.toString();
        }));
        Callable<String> wallet = () -> game.getGold() + " " + game.getDiamond() + " " + game.dropManager.getKeys();
        // The expected wallet is fixed before the tap: 10000 more gold, 100 more diamonds and 5
        // more keys than now.
        String paid = GameRun.on(() -> game.getGold().add(new BigNumber(10000)) + " " + (game.getDiamond() + 100) + " " + (game.dropManager.getKeys() + 5));
        PlayerTap.tap(() -> ended.findChild("m_btnEnter"));
        PlayerTap.until(() -> paid.equals(wallet.call()));
        // A second tap, followed by a wait long enough for any payment to land, must leave the
        // wallet as it was.
        PlayerTap.tap(() -> ended.findChild("m_btnEnter"));
        Thread.sleep(500);
        assertEquals(paid, GameRun.on(wallet));
    }
}
