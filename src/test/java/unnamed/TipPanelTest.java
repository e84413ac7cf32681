/*
 * Starts the game, takes the home MainScene and feeds it the results of two refused purchases
 * through handleKeyPress, reading the shown text back with SceneDump. It then checks that the font
 * behind the fonts/a package item holds a glyph for every character of the reward names.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.GameRun;
import com.norrivex.risk.army.MainScene;
import com.norrivex.risk.army.ShadowAndroidApplication;
import com.ui.FontBuilder;
import com.ui.SceneDump;
import com.ui.UiManager;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J23 tips: a refusal shows its tip text over the home, and the next tip replaces it; tips in Chinese can be read. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidApplication.class)
public class TipPanelTest {

    @AfterClass
    public static void endGame() throws Exception {
        GameRun.stop();
    }

    @Test
    public void aRefusalShowsItsTipAndTheNextTipReplacesIt() throws Exception {
        ArmyManager game = GameRun.game();
        GameRun.run(() -> {
            // The current scene is the home MainScene once GameRun.game() has started the game.
            MainScene main = (MainScene) UiManager.instance.getCurrentScene();
            // a new save has no diamonds: building cave 2 for 20 is refused, as BossBuyPage shows it
            main.handleKeyPress(game.sceneManager.tryBuildCave(2, 1, 20).result);
            assertTrue(SceneDump.dump(main).contains("\"Not enough diamonds.\""));
            // nor the gold that cave 3's unlock costs
            main.handleKeyPress(game.sceneManager.unlockCave(3).result);
            String screen = SceneDump.dump(main);
            assertTrue(screen.contains("\"Not enough gold.\""));
            // Only one tip shows at a time: the gold tip has taken the diamond tip's place rather
            // than stacking under it.
            assertFalse(screen.contains("Not enough diamonds."));
            // ActivityTaskPage's claim tips name their rewards in Chinese: the font has those glyphs
            FontBuilder font = UiManager.instance.packageManager.getItemByUrl("fonts/a").font;
            for (char c : "金币超级盒子钥匙牧场食物".toCharArray())
                assertTrue("no glyph for " + c, font.glyphs.containsKey(c));
        });
    }
}
