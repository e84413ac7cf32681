package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.audio.Music;
import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.GameRun;
import com.norrivex.risk.army.MainScene;
import com.norrivex.risk.army.ShadowAndroidApplication;
import com.renviro.CaveConfig;
import com.renviro.TrainingModuleData;
import com.ui.PlayerTap;

import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J9: the boss battle of cave 3 (chapter 1: bosses 103 and 102), begun by BossBuyPage's "hitBoss"
 * call, fought with taps; between the bosses a skill card is picked and cast; the won battle
 * shows its result page, whose close goes back to the cave, now open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidApplication.class)
public class BattleTest {

    @After
    public void endGame() throws Exception {
        GameRun.stop();
    }

    @Test
    public void aBossBattleIsFoughtToItsResultAndOpensTheCave() throws Exception {
        ArmyManager game = GameRun.game();
        MainScene main = (MainScene) GameRun.screen().getCurrentScene();
        CaveConfig.CaveMeta cave = game.config.caveConfig.cave.get("10001_3");
        String bossHp = cave.bossHp;
        // the battle's music, heard through a track that knows whether it plays
        boolean[] battleMusic = {false};
        GameRun.run(() -> GameRun.screen().packageManager.getItemByUrl("common/music/BGM_战斗BGM").music =
                (Music) Proxy.newProxyInstance(Music.class.getClassLoader(), new Class[]{Music.class}, (track, call, args) -> {
                    if (call.getName().equals("play") || call.getName().equals("stop"))
                        battleMusic[0] = call.getName().equals("play");
                    return null;
                }));
        try {
            cave.bossHp = "20";
            GameRun.run(() -> assertTrue(game.sceneManager.tryBuildCave(3, 1, 0).ok));
            FightingScene fight = PlayerTap.until(() -> PlayerTap.find(main, FightingScene.class));
            assertTrue(battleMusic[0]);
            ActivityManager.BattleData battle = game.activity.getResult();
            CardSelectPage cards = PlayerTap.until(() -> {
                PlayerTap.at(fight.clickArea);
                return main.get(CardSelectPage.class);
            });
            assertEquals("dead", battle.bossList.get(0).tabState);
            assertEquals(102, battle.boss.monsterId);

            PlayerTap.until(() -> PlayerTap.at(cards.findChild("m_skillCard_1")) && battle.skillIds.size == 1);
            SkillManager skills = fight.battleSession.soldierPanel.owner;
            PlayerTap.until(() -> skills.cooldowns.size == 1 && !fight.battleSession.soldierPanel.gameOver);
            PlayerTap.tap(() -> fight.skillButtons.get(0));
            assertTrue(skills.isSkillActive(101));

            ResultScene result = PlayerTap.until(() -> {
                PlayerTap.at(fight.clickArea);
                return main.get(ResultScene.class);
            });
            assertTrue(game.activity.isFinished());
            PlayerTap.tap(() -> result.findChild("m_btnClose"));
            PlayerTap.until(() -> game.sceneManager.isCaveOpened(3) && PlayerTap.find(main, FightingScene.class) == null);
            // back home, the scene's music takes over from the battle's
            assertFalse(battleMusic[0]);
            // the won cave's boss is a new monster: the home announces it
            PlayerTap.until(() -> main.get(NewMonsterPanel.class) != null && game.pastureManager.hasMonster(103));
        } finally {
            cave.bossHp = bossHp;
        }
    }

    /**
     * The first boss's time runs out: the end page's video adds the chapter's extendTime once and
     * the fight plays on; the card page's video deals the cards again (from three skills owned by
     * then); when the time runs out again the end page offers no video, and its close leaves the
     * cave to fight again.
     */
    @Test
    public void aTimedOutBattleGoesOnByVideoAndItsCardsAreDealtAgain() throws Exception {
        ArmyManager game = GameRun.game();
        MainScene main = (MainScene) GameRun.screen().getCurrentScene();
        CaveConfig.CaveMeta cave = game.config.caveConfig.cave.get("10001_3");
        String bossHp = cave.bossHp;
        try {
            cave.bossHp = "20";
            GameRun.run(() -> {
                game.pastureManager.addMonster("10001", 103);
                game.sceneManager.openCave(1);   // past the first cave's free re-roll
                assertTrue(game.sceneManager.tryBuildCave(3, 1, 0).ok);
            });
            FightingScene fight = PlayerTap.until(() -> PlayerTap.find(main, FightingScene.class));
            ActivityManager.BattleData battle = game.activity.getResult();
            GameRun.run(() -> battle.remainingTime = 1);
            PlayerTap.until(() -> main.get(BattleScene.class));
            PlayerTap.tap("m_btnVideo");
            PlayerTap.until(() -> main.get(BattleScene.class) == null);
            assertTrue(game.activity.getChapterData().isLifeExtension);
            assertTrue(battle.remainingTime > 20 && !game.activity.isBusy());

            CardSelectPage cards = PlayerTap.until(() -> {
                PlayerTap.at(fight.clickArea);
                return main.get(CardSelectPage.class);
            });
            Thread.sleep(500);   // the page binds its buttons when its 0.4 s entrance ends
            GameRun.run(() -> {
                TrainingModuleData training = (TrainingModuleData) game.gameDataHolder.training.getValue();
                training.getSkillData(102).level = training.getSkillData(103).level = 1;
            });
            assertEquals(1, cardNames(cards).size());
            PlayerTap.tap("m_btnReRandom");
            PlayerTap.until(() -> cardNames(cards).size() == 3);

            PlayerTap.tap("m_skillCard_1");
            GameRun.run(() -> battle.remainingTime = 1);
            BattleScene end = PlayerTap.until(() -> main.get(BattleScene.class));
            assertTrue(end.animation.equalsString("result", "2"));   // the extension is used: no second video
            PlayerTap.tap("m_btnClose");
            PlayerTap.until(() -> PlayerTap.find(main, FightingScene.class) == null);
            assertTrue(!game.sceneManager.isCaveOpened(3) && game.activity.canBuild(3));
        } finally {
            cave.bossHp = bossHp;
        }
    }

    private static Set<String> cardNames(CardSelectPage cards) {
        Set<String> names = new HashSet<>();
        for (int n = 1; n <= 3; n++) {
            names.add(PlayerTap.text(cards.findChild("m_skillCard_" + n).findChild("m_name")));
        }
        return names;
    }
}
