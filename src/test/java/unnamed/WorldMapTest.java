/*
 * Drives the world map through PlayerTap on a running game. One test earns four open caves by
 * play, with cave 3's boss weakened, and checks that the map and box buttons appear only then. The
 * other two tests set the guide flags and gold directly and buy city 10002 from the map: once with
 * gold and diamonds, and once through videos. Each test changes the save and shared config, so the
 * game is stopped after every test.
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
import com.renviro.CaveConfig;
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

    /**
     * Caves opened by play (the miner's tap, cave 2 bought, cave 3 unlocked and its boss fought,
     * cave 4 bought) show the map and box buttons once four are open; they open their pages.
     */
    @Test
    public void fourOpenCavesShowTheMapAndBoxButtons() throws Exception {
        ArmyManager game = GameRun.game();
        MainScene main = (MainScene) GameRun.screen().getCurrentScene();
        CaveScene home = GameRun.on(() -> main.caveScene);
        // The cave 3 boss entry is changed in the shared config. Its HP string is kept so the
        // finally block can put it back even when a step fails.
        CaveConfig.CaveMeta boss = game.config.caveConfig.cave.get("10001_3");
        String bossHp = boss.bossHp;
        try {
            // A low HP so that the boss fight below can be won quickly.
            boss.bossHp = "20";
            PlayerTap.tapMiner(home);
            GameRun.run(() -> {
                game.setGold(new BigNumber("1000000"));
                game.addDiamond(200);
            });
            PlayerTap.tap(() -> home.mineHandler.getMineView(1).findChild("m_btnUp"));
            PlayerTap.tap(() -> main.get(UpgradePanel.class).findChild("m_btnUpgrade"));
            PlayerTap.tap(() -> main.get(UpgradePanel.class).findChild("m_btnClose"));
            PlayerTap.tap(() -> home.mineHandler.getMineView(2).findChild("m_btnLock"));
            PlayerTap.tap(() -> main.get(BossConfirmPage.class).findChild("m_btnYes"));
            for (int i = 0; i < 2; i++) {   // cave 3 unlocked, then its boss
                PlayerTap.tap(() -> home.mineHandler.getMineView(3).findChild("m_btnLock"));
                PlayerTap.tap(() -> main.get(BossBuyPage.class).findChild("m_btnBoss"));
            }
            // until waits for its block to yield a result, so each step waits for the screen it
            // needs before tapping on.
            FightingScene fight = PlayerTap.until(() -> PlayerTap.find(main, FightingScene.class));
            CardSelectPage cards = PlayerTap.until(() -> PlayerTap.at(fight.clickArea) ? main.get(CardSelectPage.class) : null);
            // Picks the first skill card and waits until the fight result holds exactly one skill
            // id.
            PlayerTap.until(() -> PlayerTap.at(cards.findChild("m_skillCard_1")) && game.activity.getResult().skillIds.size == 1);
            ResultScene result = PlayerTap.until(() -> PlayerTap.at(fight.clickArea) ? main.get(ResultScene.class) : null);
            PlayerTap.tap(() -> result.findChild("m_btnClose"));
            // Waits until cave 3 counts as open and the fight scene is gone before going on.
            PlayerTap.until(() -> game.sceneManager.isCaveOpened(3) && PlayerTap.find(main, FightingScene.class) == null);
            // With three caves open, the map button does not exist yet.
            assertNull(GameRun.on(() -> PlayerTap.find("m_btnMap")));
            PlayerTap.tap(() -> home.mineHandler.getMineView(4).findChild("m_btnLock"));
            PlayerTap.tap(() -> main.get(BossConfirmPage.class).findChild("m_btnYes"));
            assertEquals(4, (int) GameRun.on(game.sceneManager::countOpenedCaves));
        } finally {
            boss.bossHp = bossHp;
        }
        // These taps come after the finally block, once the boss HP is restored, and they need the
        // buttons that four open caves bring.
        PlayerTap.tap("m_btnHomeBox");
        PlayerTap.tap(() -> main.get(BoxRewardScreen.class).findChild("m_btnClose"));
        PlayerTap.tap("m_btnMap");
        assertNotNull(main.get(OverlayPage.class));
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
            // Adds the difference to 10, so the diamond count is exactly 10 whatever the save
            // held.
            game.addDiamond(10 - game.getDiamond());
            return (MainScene) game.root.getCurrentScene();
        });

        PlayerTap.tap("m_btnMap");
        assertNotNull(main.get(OverlayPage.class));
        PlayerTap.tap("m_btn10002");
        PlayerTap.tap("m_btnUnlock");
        // 60000 gold less the unlock leaves 10000, so the gold price is 50000.
        assertEquals("10000", game.getGold().toString());
        PlayerTap.tap("m_btnDiamondUnlock");
        assertTrue(game.fightingManager.isCityUnlocked("10002"));
        // 10 diamonds less the finishing cost leaves 4, so finishing costs 6.
        assertEquals(4, game.getDiamond());
        PlayerTap.tap("m_btnEnter");
        // Entering closes the map overlay and switches the scene to 10002 with its own style.
        assertNull(main.get(OverlayPage.class));
        assertEquals("10002", game.sceneManager.getScenesId());
        assertEquals("scenes/scene_10002", GameRun.on(() -> main.caveScene.sceneMeta.getStyleName()));

        // the A/B answer runs activity 20001: a first entry shows its dialog over the scene
        PlayerTap.tap("m_btnClose");
        PlayerTap.tap("m_btnMap");
        PlayerTap.tap("m_btnPasture");
        // The pasture button closes the map and opens PastureScreen in its place.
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
        // The offer is paid only once the video reports its reward, so the test polls until the
        // city is bought.
        PlayerTap.until(() -> city.bought);
        // 60000 less the offer price leaves 35000. The offer costs 25000, against 50000 without
        // it.
        assertEquals("35000", game.getGold().toString());
        PlayerTap.tap("m_btnLessTime");
        PlayerTap.until(() -> city.time <= 2700);
        // The wait has dropped to at most 2700 but stays above 2600, and the city is still locked:
        // the video shortened the wait without finishing it.
        assertTrue(city.time > 2600 && !game.fightingManager.isCityUnlocked("10002"));
    }
}
