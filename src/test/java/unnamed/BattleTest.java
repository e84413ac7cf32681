package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.GameRun;
import com.norrivex.risk.army.MainScene;
import com.norrivex.risk.army.ShadowAndroidApplication;
import com.renviro.CaveConfig;
import com.ui.Player;

import org.junit.AfterClass;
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

    @AfterClass
    public static void endGame() throws Exception {
        GameRun.stop();
    }

    @Test
    public void aBossBattleIsFoughtToItsResultAndOpensTheCave() throws Exception {
        ArmyManager game = GameRun.game();
        MainScene main = (MainScene) GameRun.screen().getCurrentScene();
        CaveConfig.CaveMeta cave = game.config.caveConfig.cave.get("10001_3");
        String bossHp = cave.bossHp;
        Thread.sleep(3000);   // past the home's reconnect check (2.5 s): no battle was left running
        try {
            cave.bossHp = "20";
            GameRun.run(() -> {
                // its monster is known, so no new-monster page (helper i13's) opens at the end
                game.reward.addMonster("10001", 103);
                assertTrue(game.box.tryBuildCave(3, 1, 0).ok);
            });
            FightingScene fight = Player.until(() -> Player.find(main, FightingScene.class));
            ActivityManager.BattleData battle = game.activity.getResult();
            CardSelectPage cards = Player.until(() -> {
                Player.press(fight.clickArea);
                return main.get(CardSelectPage.class);
            });
            assertEquals("dead", battle.bossList.get(0).tabState);
            assertEquals(102, battle.boss.monsterId);

            Player.until(() -> {
                Player.press(cards.findChild("m_skillCard_1"));
                return battle.skillIds.size == 1;
            });
            SkillManager skills = fight.battleSession.soldierPanel.owner;
            Player.until(() -> skills.cooldowns.size == 1 && !fight.battleSession.soldierPanel.gameOver);
            Player.tap(fight.skillButtons.get(0));
            assertTrue(skills.isSkillActive(101));

            ResultScene result = Player.until(() -> {
                Player.press(fight.clickArea);
                return main.get(ResultScene.class);
            });
            assertTrue(game.activity.isFinished());
            Player.tap(result.findChild("m_btnClose"));
            Player.until(() -> game.box.isCaveOpened(3) && Player.find(main, FightingScene.class) == null);
        } finally {
            cave.bossHp = bossHp;
        }
    }
}
