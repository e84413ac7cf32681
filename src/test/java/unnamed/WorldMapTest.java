package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.GameRun;
import com.norrivex.risk.army.MainScene;
import com.norrivex.risk.army.ShadowAndroidApplication;
import com.renviro.GameData;
import com.renviro.SoftGuideData;
import com.ui.BigNumber;
import com.ui.PlayerTap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J19: the world map from the home's map button. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidApplication.class)
public class WorldMapTest {

    @After
    public void endGame() throws Exception {
        GameRun.stop();
    }

    /** Frozen Pass (10002) is bought with gold, finished with diamonds and entered. */
    @Test
    public void aLockedCityIsBoughtUnlockedAndEntered() throws Exception {
        ArmyManager game = GameRun.game();
        MainScene main = GameRun.on(() -> {
            // the guide's flags once cave 1 reached level 5 and four caves were open
            SoftGuideData guide = (SoftGuideData) game.gameDataHolder.softGuide.getValue();
            guide.isShowMainBtn = true;
            guide.isShowMap = true;
            game.setGold(new BigNumber(60000));
            game.addDiamond(10 - game.getDiamond());
            return (MainScene) game.root.getCurrentScene();
        });

        PlayerTap.tap("m_btnMap");
        assertNotNull(main.get(OverlayPage.class));
        PlayerTap.tap("m_btn10002");
        PlayerTap.tap("m_btnUnlock");
        assertEquals("10000", game.getGold().toString());
        PlayerTap.tap("m_btnDiamondUnlock");
        assertTrue(game.fightingManager.isCityUnlocked("10002"));
        assertEquals(4, game.getDiamond());
        PlayerTap.tap("m_btnEnter");
        assertNull(main.get(OverlayPage.class));
        assertEquals("10002", game.box.getScenesId());
        assertEquals("scenes/scene_10002", GameRun.on(() -> main.offlineRewardPanel.sceneMeta.getStyleName()));

        // the A/B answer runs activity 20001: a first entry shows its dialog over the scene
        PlayerTap.tap("m_btnClose");
        PlayerTap.tap("m_btnMap");
        PlayerTap.tap("m_btnPasture");
        assertNull(main.get(OverlayPage.class));
        assertNotNull(main.get(PastureScreen.class));
    }

    /** Frozen Pass's videos: the offer video buys it at the offer price, the less-time video takes videoTime off its wait. */
    @Test
    public void aLockedCityIsBoughtAndHastenedByVideo() throws Exception {
        ArmyManager game = GameRun.game();
        GameRun.run(() -> {
            SoftGuideData guide = (SoftGuideData) game.gameDataHolder.softGuide.getValue();
            guide.isShowMainBtn = guide.isShowMap = true;
            game.setGold(new BigNumber(60000));
        });

        PlayerTap.tap("m_btnMap");
        PlayerTap.tap("m_btn10002");
        PlayerTap.tap("m_btnUnlockOff");
        GameData.CityData city = game.gameData.cities.get("10002");
        PlayerTap.until(() -> city.bought);
        assertEquals("35000", game.getGold().toString());
        PlayerTap.tap("m_btnLessTime");
        PlayerTap.until(() -> city.time <= 2700);
        assertTrue(city.time > 2600 && !game.fightingManager.isCityUnlocked("10002"));
    }
}
