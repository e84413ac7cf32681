/*
 * Follows gold from a new save through a restart and an hour offline, using only GameRun's life
 * cycle and PlayerTap. After cave 1 opens and the taps bring gold in, the game is stopped and
 * restarted, and the saved gold must come back unchanged. Managers hired on the restarted game
 * must then raise gold with no taps. Finally, a restart after 3600 seconds must show the offline
 * dialog, whose Get adds the income for those seconds.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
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

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J4 on a new save: the miner's tap opens cave 1, whose soldiers kill its monsters for gold; taps
 * on the mine and the depot carry it to the player (the header shows it); hired managers carry it
 * without taps. J2, J11: the player who leaves right after a gain has it at the next start; after
 * an hour away the start's offline dialog shows that hour's gold, and its Get pays it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidApplication.class)
public class IdleHomeTest {

    /**
     * Stops the GameRun that the last restart left running.
     */
    @AfterClass
    public static void endGame() throws Exception {
        GameRun.stop();
    }

    @Test
    public void tapsCarryTheCavesGoldTheNextStartKeepsItManagersCarryItAndAnHourAwayPaysIt() throws Exception {
        ArmyScreen screen = GameRun.screen();
        ArmyManager game = screen.armyManager;
        CaveScene home = GameRun.on(() -> ((MainScene) screen.getCurrentScene())
                .caveScene);
        // The miner's tap must open cave 1.
        PlayerTap.tapMiner(home);
        assertTrue(GameRun.on(() -> game.sceneManager.isCaveOpened(1)));
        // its monster slides in from the right and comes into sight inside the cave
        PlayerTap.until(() -> {
            // The monster counts as inside the cave once its left edge is at or past 0 and its
            // right edge is within its parent's width.
            MonsterNode monster = PlayerTap.find(screen.getCurrentScene(), MonsterNode.class);
            return monster != null && monster.getX() >= 0
                    && monster.getX() + monster.getWidth() <= monster.parent.getWidth();
        });
        // Waits until both the mine and the depot box have been tapped and some gold has arrived.
        PlayerTap.until(() -> PlayerTap.at(home.findChild("m_mineMountain"))
                && PlayerTap.at(home.findChild("m_btnDepotBox")) && !game.getGold().isZero());
        GameRun.run(() -> {
            SceneNode counter = screen.getCurrentScene().findChild("m_headerLayer", "m_goldNode");
            // Quotes the formatted gold so the dump must contain it as a whole string, not as part
            // of a longer number.
            String shown = '"' + game.getGold().toStringWithSuffix() + '"';
            assertTrue(SceneDump.dump(counter).contains(shown));
        });

        // the player leaves right after the gain (the app pauses and ends) and starts again
        GameRun.stop();
        BigNumber kept = game.getGold();
        ArmyManager next = GameRun.restart().armyManager;
        assertEquals(kept.toString(), GameRun.on(() -> next.getGold().toString()));
        GameRun.run(() -> {
            // Hires mine manager 2001 and depot manager 3001 on the restarted game, so gold must
            // keep rising with no taps.
            next.sceneManager.hireMineManager(2001, "0", 0);
            next.sceneManager.hireDepotManager(3001, "0", 0);
        });
        PlayerTap.until(() -> next.getGold().isGreater(kept));

        // an hour away
        MainScene back = (MainScene) GameRun.restartAfter(3600).getCurrentScene();
        // GameRun.game now returns the game started after the hour away.
        ArmyManager later = GameRun.game();
        // PlayerTap.until returns the dialog as soon as it exists.
        OfflineDialog offline = PlayerTap.until(() -> back.get(OfflineDialog.class));
        GameRun.run(() -> {
            int seconds = later.activity.getOfflineCount();
            // The offline count must be at least the 3600 seconds away and less than 3660, which
            // allows up to a minute of start-up time.
            assertTrue(seconds >= 3600 && seconds < 3660);
            // The dialog's amount is the best income times the offline seconds. For example, 3600
            // seconds gives an hour of that income.
            BigNumber away = later.sceneManager.getMaxIncome().multiplyInt(seconds);
            assertEquals(away.toStringWithSuffix(), PlayerTap.text(offline.findChild("m_gold")));
            BigNumber gold = later.getGold();
            // A tap on Get must add exactly that amount to the gold held before.
            PlayerTap.at(offline.findChild("m_btnGet"));
            assertEquals(gold.add(away).toString(), later.getGold().toString());
        });
    }
}
