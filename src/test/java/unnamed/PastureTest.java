/*
 * Plays the pasture through the player's taps on the running game: the setup opens the map buttons
 * and the second pasture, adds monster 103 with a claimable reward and 1000 feed, then the test
 * opens the pasture from the map. It taps the monster for its diamonds, feeds it from the monster
 * list, moves right to the second pasture and back through the pasture list, and closes each page
 * in turn.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.GameRun;
import com.norrivex.risk.army.MainScene;
import com.norrivex.risk.army.ShadowAndroidApplication;
import com.renviro.GameData;
import com.renviro.SoftGuideData;
import com.ui.PlayerTap;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J20: the pasture from the world map's pasture button. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidApplication.class)
public class PastureTest {

    @AfterClass
    public static void endGame() throws Exception {
        GameRun.stop();
    }

    /** A touched monster pays its reward, feeding levels it up, right and the list switch. */
    @Test
    public void monstersPayAndLevelUpAndThePasturesSwitch() throws Exception {
        ArmyManager game = GameRun.game();
        PastureManager pasture = game.pastureManager;
        // All setup happens in one GameRun.on call, which also returns the MainScene the later
        // lookups go through.
        MainScene main = GameRun.on(() -> {
            SoftGuideData guide = (SoftGuideData) game.gameDataHolder.softGuide.getValue();
            // Both guide flags are set so the map and main buttons that the taps need are shown.
            guide.isShowMainBtn = true;
            guide.isShowMap = true;
            GameData.CityData frozenPass = new GameData.CityData();
            frozenPass.bought = true;                      // opens pasture 2
            game.gameData.cities.put("10002", frozenPass);
            pasture.addMonster("10001", 103);              // cave 3's boss kill (alone: a tap takes the first monster under it)
            pasture.markAllIncomeByAttrs();                // a new day
            pasture.addFeedAmount(1000);
            return (MainScene) game.root.getCurrentScene();
        });
        PlayerTap.tap("m_btnMap");
        PlayerTap.tap("m_btnPasture");
        // The screen is fetched once and reused for the monster tap and the title check.
        PastureScreen screen = main.get(PastureScreen.class);

        // Diamonds are read just before the tap so the assertion checks only this reward, 5.
        int diamonds = game.getDiamond();
        // The sprite is picked by its monster name instead of by position, so other monsters on
        // the screen cannot take the tap.
        PlayerTap.tap(() -> PlayerTap.find(screen, node -> node instanceof MonsterSprite
                && ((MonsterSprite) node).meta.monsterName.equals("monster_103")));
        assertEquals(diamonds + 5, game.getDiamond());
        assertFalse(pasture.getMonster(103).isReceive);

        PlayerTap.tap("m_btnMonsterList");
        PlayerTap.tap("m_btnFeed");                        // its row: monster 103
        assertEquals(2, pasture.getMonster(103).level);
        // Feeding from level 1 to level 2 costs 15, so the 1000 feed given in setup drops to 985.
        assertEquals("985", pasture.getFeed().toString());
        PlayerTap.tap("m_btnClose");
        // Closing removes the monster page from the scene, so the lookup comes back null.
        assertNull(main.get(PastureMonsterPage.class));

        PlayerTap.tap("m_btnRight");
        assertEquals(2, pasture.getPastureId());
        // The title text is read inside GameRun.on, like the other reads of scene nodes.
        assertEquals("Snow Field", GameRun.on(() -> PlayerTap.text(screen.findChild("m_title"))));
        PlayerTap.tap("m_btnPastureList");
        // The row is matched by its displayed name, then its enter button is tapped, which brings
        // the screen back to pasture 1.
        PlayerTap.tap(() -> PlayerTap.find(main, node -> node instanceof PastureItem
                && "Green Meadow".equals(PlayerTap.text(node.findChild("m_name")))).findChild("m_btnEnter"));
        assertEquals(1, pasture.getPastureId());
        PlayerTap.tap("m_btnClose");
        assertNull(main.get(PastureListPage.class));
        // Each close removes only the topmost page: first the list, then the pasture screen.
        PlayerTap.tap("m_btnClose");
        assertNull(main.get(PastureScreen.class));
    }
}
