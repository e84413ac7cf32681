/*
 * Plays the home screen of a freshly started game through taps, drags and key presses, and checks
 * what each page's action changes. The pages covered are settings, the debug page and keys, depot
 * and cave upgrades, the rating dialog, buffs, the offline reward, a new monster panel and data
 * analysis. PlayerTap drives input and waits from the test thread, while reads and changes of game
 * state run inside GameRun.run or GameRun.on on the libGDX thread. Intents the platform bridge
 * starts are taken from its activity after idling the main looper. Since each test stops the game
 * afterwards, every test starts from a new player's save.
 */
package com.norrivex.risk.army;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.renviro.ScenesData;
import com.ui.BigNumber;
import com.ui.Button;
import com.ui.GameUtils;
import com.ui.LayoutScrollPane;
import com.ui.PlayerTap;
import com.ui.SceneNode;
import com.ui.UiManager;

import java.util.Set;
import java.util.TreeSet;


import unnamed.BuffTipsPage;
import unnamed.DebugCheatPage;
import unnamed.EvaluateDialog;
import unnamed.GuideManager;
import unnamed.MineDepotPage;
import unnamed.MineTabPage;
import unnamed.NewMonsterPanel;
import unnamed.NoticePage;
import unnamed.OfflineDialog;
import unnamed.ResultPopup;
import unnamed.SceneManager;
import unnamed.SettingsScreen;
import unnamed.UpgradePanel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The home's pages opened by the player's taps on the running game (J3, J4, J5, J8, J11, J22,
 * J33, J34): each taps its way in and checks what the page's action changes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidApplication.class)
public class HomePagesTest {

    @Before
    public void testMode() {
        // the device's switch for the settings' test button (adb shell setprop log.tag.testmode)
        ShadowLog.setLoggable("testmode", Log.DEBUG);
    }

    /** Each test plays a new game (the activity's intents are seen only in the test that made it). */
    @After
    public void endGame() throws Exception {
        GameRun.stop();
    }

    private static MainScene home() throws Exception {
        // Starts the game when none is running, so each test's first home() is where start-up
        // happens.
        return (MainScene) GameRun.screen().getCurrentScene();
    }

    /** The next activity the game's platform bridge started (after the Android main thread ran). */
    private static Intent nextIntent() throws Exception {
        // Idling first lets intents posted to the main thread be started before one is taken.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(((Action) GameRun.screen().context).activity).getNextStartedActivity();
    }

    @Test
    public void settingsSavesTheTogglesAndOpensItsLinks() throws Exception {
        MainScene home = home();
        PlayerTap.tap(() -> home.findChild("m_headerLayer", "m_btnSetting"));
        // until's result is the page the supplier found, taken once it is non-null.
        SettingsScreen settings = PlayerTap.until(() -> home.get(SettingsScreen.class));
        GameRun.run(() -> {
            assertEquals("v1.0", PlayerTap.text(settings.findChild("m_version")));
            Preferences saved = Gdx.app.getPreferences("CommonSetting");
            for (String toggle : new String[]{"music", "sound"}) {
                // Each toggle has its own key, which reads true until first saved. Two taps must
                // flip the value and then restore it.
                String key = toggle.equals("music") ? "isMusicOpen" : "isSoundOpen";
                boolean was = saved.getBoolean(key, true);   // on until first saved
                PlayerTap.at(settings.findChild(toggle));
                assertEquals(!was, saved.getBoolean(key));
                PlayerTap.at(settings.findChild(toggle));
                assertEquals(was, saved.getBoolean(key));
            }
            // the link shows on Android only: the run here is libGDX's headless backend
            settings.findChild("m_btnPrivacy").setVisible(true);
            PlayerTap.at(settings.findChild("m_btnPrivacy"));
        });
        // The privacy button's tap ends in a web page intent started by the bridge.
        assertEquals("https://site.example/view/app", nextIntent().getDataString());
        PlayerTap.tap(() -> settings.findChild("notice"));
        // The notice page replaces settings, so the wait ends only once notice is open and
        // settings is closed.
        PlayerTap.until(() -> home.get(NoticePage.class) != null && home.get(SettingsScreen.class) == null);
        PlayerTap.tap(() -> home.get(NoticePage.class).findChild("m_btnClose"));
        assertNull(GameRun.on(() -> home.get(NoticePage.class)));
    }

    /** The debug page's button titled title. */
    private static Button testButton(DebugCheatPage page, String title) {
        // Matches on each button's title text in m_testList; if nothing matches, the test fails
        // with the title.
        for (SceneNode item : ((LayoutScrollPane) page.findChild("m_testList")).getItems()) {
            if (title.equals(((Button) item).getTitleText())) {
                return (Button) item;
            }
        }
        throw new AssertionError("no test button " + title);
    }

    @Test
    public void debugPageFromSettingsAddsGoldAndOpensTheOfflineDialog() throws Exception {
        MainScene home = home();
        ArmyManager game = GameRun.game();
        PlayerTap.tap(() -> home.findChild("m_headerLayer", "m_btnSetting"));
        PlayerTap.until(() -> home.get(SettingsScreen.class) != null);
        PlayerTap.tap(() -> home.get(SettingsScreen.class).findChild("m_btnTest"));
        DebugCheatPage debug = PlayerTap.until(() -> home.get(DebugCheatPage.class));
        GameRun.run(() -> {
            // Gold is set to 0 first, so after +200k the total is exactly 200k.
            game.setGold(new BigNumber(0));
            PlayerTap.at(testButton(debug, "+200k"));
            assertEquals(new BigNumber("200k").toString(), game.getGold().toString());
            PlayerTap.at(testButton(debug, "OfflineDialog"));
            OfflineDialog offline = home.get(OfflineDialog.class);
            // The dialog opened from the debug page shows one hour of the maximum income, that
            // income times 3600, formatted with its suffix.
            assertEquals(game.sceneManager.getMaxIncome().multiplyInt(3600).toStringWithSuffix(),
                    PlayerTap.text(offline.findChild("m_gold")));
            PlayerTap.at(offline.findChild("m_btnClose"));
        });
    }

    /**
     * The debug keys, pressed as a player presses them: a release start's key 1 opens nothing; a
     * debuggable build's key 1 opens the debug page and key 3 turns the language through en/es/pt.
     */
    @Test
    public void debugKeysWorkInADebuggableBuildOnly() throws Exception {
        MainScene release = home();
        GameRun.run(() -> UiManager.instance.keyDown(Input.Keys.NUM_1));
        assertNull(GameRun.on(() -> release.get(DebugCheatPage.class)));
        // The game is stopped before the debuggable flag is set, so the next home() starts a new
        // game that sees the flag.
        GameRun.stop();
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        MainScene home = home();
        // A TreeSet sorts the languages seen, so the check does not depend on the order key 3
        // steps through them.
        Set<String> languages = new TreeSet<>();
        GameRun.run(() -> {
            UiManager.instance.keyDown(Input.Keys.NUM_1);
            assertNotNull(home.get(DebugCheatPage.class));
            for (int i = 0; i < 3; i++) {
                UiManager.instance.keyDown(Input.Keys.NUM_3);
                languages.add(UiManager.instance.getLanguage());
            }
        });
        assertEquals("[en, es, pt]", languages.toString());
    }

    /**
     * Cave 1 at the guide's level: the home's buttons show, and the guide's check at that level
     * opens the mine's and the depot's up buttons.
     */
    private static void caveOneAtGuideLevel() throws Exception {
        ArmyManager game = GameRun.game();
        GameRun.run(() -> game.sceneManager.getCave(1).level = GuideManager.maxCaveLevel);
    }

    private static UpgradePanel openDepotUpgrade(MainScene home) throws Exception {
        caveOneAtGuideLevel();
        PlayerTap.tap(() -> home.caveScene.findChild("m_btnDepotUp"));
        return PlayerTap.until(() -> home.get(UpgradePanel.class));
    }

    @Test
    public void depotUpgradeSpendsGoldRaisesTheLevelAndItsCloseAsksForARating() throws Exception {
        MainScene home = home();
        ArmyManager game = GameRun.game();
        // Gold starts at 0, so setting it to the cost later leaves exactly the upgrade's price,
        // and the balance must end at "0".
        GameRun.run(() -> game.setGold(new BigNumber(0)));
        UpgradePanel panel = openDepotUpgrade(home);
        GameRun.run(() -> {
            // getUpgradeCost(3, 0) is compared with the depot level, and its newLevel must exceed
            // the current level for the upgrade to be seen.
            SceneManager.UpgradeCost cost = game.sceneManager.getUpgradeCost(3, 0);
            assertTrue(cost.newLevel > game.sceneManager.getCurrentData().depotLevel);
            game.setGold(cost.cost);
            PlayerTap.at(panel.findChild("m_btnUpgrade"));
            assertEquals(cost.newLevel, game.sceneManager.getCurrentData().depotLevel);
            assertEquals("0", game.getGold().toString());
            // The title joins text and level with no space; for example, a new level of 2 reads
            // Depot Level2.
            assertEquals("Depot Level" + cost.newLevel, PlayerTap.text(panel.findChild("m_title")));
            PlayerTap.at(panel.findChild("m_btnClose"));
            assertNull(home.get(UpgradePanel.class));
            // Closing the depot panel is expected to open the rating dialog.
            assertNotNull(home.get(EvaluateDialog.class));
            // a cave's page, as the cave's node opens it
            UpgradePanel cave = home.getOrCreate(UpgradePanel.class, 1, 1);
            // The cave title has two spaces before Level, followed by the guide level.
            assertEquals("Cave1  Level" + GuideManager.maxCaveLevel,
                    PlayerTap.text(cave.findChild("m_title")));
        });
    }

    /**
     * The cave's upgrade page (its lists laid out to fit, with no scroll setting): a drag on its
     * list goes by and the page upgrades; the data page opened over it takes its Go, a slipping
     * finger too, and nothing under it does.
     */
    @Test
    public void caveUpgradeListTakesADragAndTheDataPageTakesItsGo() throws Exception {
        MainScene home = home();
        ArmyManager game = GameRun.game();
        PlayerTap.tapMiner(home.caveScene);
        caveOneAtGuideLevel();
        PlayerTap.tap(() -> home.caveScene.mineHandler.getMineView(1).findChild("m_btnUp"));
        UpgradePanel panel = PlayerTap.until(() -> home.get(UpgradePanel.class));
        // The drag on m_caveList runs before the upgrade tap, which must still reach m_btnUpgrade.
        GameRun.run(() -> PlayerTap.drag(panel.findChild("m_caveList"), -40));
        GameRun.run(() -> {
            // getUpgradeCost(1, 1) is cave 1's next step; gold is set to its exact cost, and the
            // cave level must reach newLevel.
            SceneManager.UpgradeCost cost = game.sceneManager.getUpgradeCost(1, 1);
            game.setGold(cost.cost);
            PlayerTap.at(panel.findChild("m_btnUpgrade"));
            assertEquals(cost.newLevel, game.sceneManager.getCave(1).level);
        });
        PlayerTap.tap(() -> home.findChild("m_headerLayer", "m_dataAnalyBtn"));
        MineDepotPage data = PlayerTap.until(() -> home.get(MineDepotPage.class));
        // A drag of 25 that starts on goBtn stands for a slipping finger; the page must still take
        // it as Go and close.
        GameRun.run(() -> PlayerTap.drag(data.findChild("goBtn"), 25));
        PlayerTap.until(() -> home.get(MineDepotPage.class) == null);
        // Also checks that no frame crashed while the pages opened and closed.
        assertNull(ShadowAndroidApplication.failure);
    }

    @Test
    public void evaluateRateOpensTheStoreAndFeedbackTheMail() throws Exception {
        MainScene home = home();
        PlayerTap.tap(() -> home.findChild("m_headerLayer", "m_btnSetting"));
        PlayerTap.until(() -> home.get(SettingsScreen.class) != null);
        PlayerTap.tap(() -> home.get(SettingsScreen.class).findChild("m_btnTest"));
        DebugCheatPage debug = PlayerTap.until(() -> home.get(DebugCheatPage.class));
        GameRun.run(() -> {
            PlayerTap.at(testButton(debug, "EvaluateDialog"));
            PlayerTap.at(home.get(EvaluateDialog.class).findChild("m_btnRate"));
        });
        // Rate opens the store page, while feedback opens mail inside a chooser, read below from
        // its EXTRA_INTENT.
        assertTrue(nextIntent().getDataString().startsWith("market://details?id="));
        GameRun.run(() -> {
            PlayerTap.at(testButton(debug, "EvaluateDialog"));
            PlayerTap.at(home.get(EvaluateDialog.class).findChild("m_btnFeedback"));
            assertNull(home.get(EvaluateDialog.class));
        });
        Intent mail = nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@support.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void homeBuffButtonsStartTheirDoubleForFiveMinutes() throws Exception {
        MainScene home = home();
        ArmyManager game = GameRun.game();
        caveOneAtGuideLevel();
        // Each entry is a child path: two buffs sit on the home itself and the horn sits inside
        // m_navLayer.
        String[][] buttons = {{"m_btnBuff1"}, {"m_navLayer", "m_btnHorn"}, {"m_btnBuff3"}};
        for (String[] button : buttons) {
            PlayerTap.tap(() -> home.findChild(button));
            PlayerTap.until(() -> home.get(MineTabPage.class) != null);
            PlayerTap.tap(() -> home.get(MineTabPage.class).findChild("m_btnUse"));
            // Using a buff must close its MineTabPage before the next button is tapped.
            assertNull(GameRun.on(() -> home.get(MineTabPage.class)));
        }
        ScenesData.Data data = game.sceneManager.getCurrentData();
        // Each buff doubles its multiplier. More than 290 of the 300 seconds left allows for the
        // frames that ran since.
        assertEquals(2, data.blessingMul);
        assertEquals(2, data.hornMul);
        assertEquals(2, data.inspireMul);
        assertTrue(data.blessingTime > 290 && data.hornTime > 290 && data.inspireTime > 290);

        // the buff tip, as the super income's item and the random event open it: it closes itself
        BuffTipsPage tips = GameRun.on(() -> home.getOrCreate(BuffTipsPage.class, 4, 2));
        // The 4 and 2 passed to getOrCreate come back as the page's tab name buuf_4 and its icon's
        // tab 2.
        assertEquals("buuf_4", GameRun.on(() -> tips.animation.getName("tab")));
        assertEquals("2", GameRun.on(() -> tips.findChild("m_buff4_icon1").animation.getName("tab")));
        // The wait ends once the tip has closed by itself.
        PlayerTap.until(() -> home.get(BuffTipsPage.class) == null);
    }

    @Test
    public void timeAwayShowsTheOfflineRewardAndGetAddsItsGold() throws Exception {
        MainScene home = home();
        ArmyManager game = GameRun.game();
        ArmyConfig app = (ArmyConfig) ShadowAndroidApplication.listener;
        // the start's offline refresh has run: the game keeps its last second (offlineSaveTime)
        PlayerTap.until(() -> game.sceneManager.getCurrentData().offlineSaveTime > 0);
        GameRun.run(() -> {
            // Between pause and resume the saved second is moved an hour back, so resume sees 3600
            // s away and opens the offline dialog.
            app.pause();
            game.sceneManager.getCurrentData().offlineSaveTime = GameUtils.now() - 3600;
            app.resume();
        });
        PlayerTap.until(() -> home.get(OfflineDialog.class) != null);
        GameRun.run(() -> {
            BigNumber away = game.activity.getOfflineGold();
            assertTrue(away.isGreater(0));
            BigNumber gold = game.getGold();
            PlayerTap.at(home.get(OfflineDialog.class).findChild("m_btnGet"));
            // Get must add exactly the offline gold, then clear it to 0 and close the dialog.
            assertEquals(gold.add(away).toString(), game.getGold().toString());
            assertEquals("0", game.activity.getOfflineGold().toString());
            assertNull(home.get(OfflineDialog.class));
        });
    }

    @Test
    public void aNewMonsterShowsItsIconAndName() throws Exception {
        MainScene home = home();
        // what the cave battle raises when a boss is beaten for the first time
        GameRun.run(() -> GameRun.game().dispatchEvent(ArmyManager.EventType.addMonsterList, 102));
        NewMonsterPanel panel = PlayerTap.until(() -> home.get(NewMonsterPanel.class));
        GameRun.run(() -> {
            // Event argument 102 leads to the icon monster_102 and that monster's name.
            assertEquals("monster_102", panel.findChild("m_icon").getName());
            assertEquals("Goblin", PlayerTap.text(panel.findChild("m_name")));
            PlayerTap.at(panel.findChild("m_btnClose"));
            assertNull(home.get(NewMonsterPanel.class));
        });
    }

    @Test
    public void dataAnalysisSendsToTheMineUpgradeThenShowsItsResult() throws Exception {
        MainScene home = home();
        ArmyManager game = GameRun.game();
        caveOneAtGuideLevel();
        GameRun.run(() -> {
            game.setGold(new BigNumber(0));
            // a managed cave and a large depot out-earn the mine: the mine holds the income back
            game.sceneManager.getCave(1).managerId = 1;
            game.sceneManager.getCave(1).level = 30;
            game.sceneManager.getCurrentData().depotLevel = 50;
        });
        SceneNode data = home.findChild("m_headerLayer", "m_dataAnalyBtn");
        PlayerTap.tap(() -> data);
        PlayerTap.until(() -> home.get(MineDepotPage.class) != null);
        GameRun.run(() -> {
            MineDepotPage page = home.get(MineDepotPage.class);
            // The c1 state at tips and the mine's red dot show the page pointing at the mine.
            assertEquals("tips", page.animation.getName("c1"));
            assertEquals("show", page.findChild("mine").animation.getName("redot"));
            // Go closes the data page and opens the mine's upgrade panel at level 1.
            PlayerTap.at(page.findChild("goBtn"));
            assertNull(home.get(MineDepotPage.class));
            UpgradePanel mine = home.get(UpgradePanel.class);
            assertEquals("Mine Level1", PlayerTap.text(mine.findChild("m_title")));
            PlayerTap.at(mine.findChild("m_btnClose"));
            // Closing an upgrade panel opens the rating dialog, as the depot test shows; it is
            // removed before the data page is opened again.
            home.remove(EvaluateDialog.class);
            PlayerTap.at(data);
            PlayerTap.at(home.get(MineDepotPage.class).findChild("goBtn"));
            ResultPopup result = home.get(ResultPopup.class);
            // The second Go, with the mine unchanged, shows a ResultPopup at tab 3.
            assertEquals("3", result.animation.getName("tab"));
            PlayerTap.at(result.findChild("m_btnClose"));
            assertNull(home.get(ResultPopup.class));
        });
    }
}
