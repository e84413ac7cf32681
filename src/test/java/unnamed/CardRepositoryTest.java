/*
 * Tests the training module through CardRepository on the game that GameRun.game returns, then
 * through the training page's own buttons. The first two tests write save fields on
 * TrainingModuleData inside GameRun.run and check costs, levels and result codes straight away.
 * The third test taps the page that the home's navigation strip opens and reads the save back
 * afterwards. Each test sets the attribute and skill levels it depends on before it checks them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.GameRun;
import com.norrivex.risk.army.MainScene;
import com.norrivex.risk.army.ResultCode;
import com.norrivex.risk.army.ShadowAndroidApplication;
import com.renviro.TrainingModuleData;
import com.ui.BigNumber;
import com.ui.LayoutScrollPane;
import com.ui.PlayerTap;
import com.ui.SceneNode;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J12 training (AttrConfig: attack up to level 50, cards 2/4/8/16 per skill level, a pack of 3
 * for 50 diamonds) and J9's card pick after a fight; the training page opened from the home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidApplication.class)
public class CardRepositoryTest {

    /**
     * Runs once after every test in the class, so all three tests use the same GameRun until it is
     * stopped here.
     */
    @AfterClass
    public static void endGame() throws Exception {
        GameRun.stop();
    }

    @Test
    public void attributeUpgradePaysItsCostUntilTheMaxLevel() throws Exception {
        ArmyManager game = GameRun.game();
        GameRun.run(() -> {
            CardRepository training = game.training;
            // The attack attribute belongs to the current scene, so its level is read and written
            // through that scene's attribute map.
            TrainingModuleData.AttrData attack = data(game).getSceneAttr(game.sceneManager.getScenesId()).attrMap.get("attack");
            attack.level = 1;
            BigNumber cost = training.getUpgradeCost("attack");
            assertTrue(cost.isGreater(0));
            // Gold one below the cost must be refused and must leave the level at 1, so the check
            // is an exact boundary.
            game.setGold(cost.subtract(new BigNumber(1)));
            assertFalse(training.tryUpgradeAttr("attack"));
            assertEquals(1, attack.level);
            // Paying exactly the cost must succeed and leave zero gold. The cost read at level 2
            // must then be higher than the cost at level 1.
            game.setGold(cost);
            assertTrue(training.tryUpgradeAttr("attack"));
            assertEquals(2, attack.level);
            assertTrue(game.getGold().isZero());
            assertTrue(training.getUpgradeCost("attack").isGreater(cost));

            // The shown attribute value must still rise on the last step: the text at level 50 is
            // parsed back into a BigNumber and compared with the text at level 49.
            attack.level = 49;
            BigNumber at49 = new BigNumber(training.getUpgradeInfo("attack").attrText);
            attack.level = 50;
            assertTrue(new BigNumber(training.getUpgradeInfo("attack").attrText).isGreater(at49));
            // Even with a trillion gold, level 50 refuses the upgrade and reports the state "max".
            game.setGold(new BigNumber("1000000000000"));
            assertFalse(training.tryUpgradeAttr("attack"));
            assertEquals("max", training.getUpgradeInfo("attack").state);
            // Puts the attack level back to 1 so later steps in this run start from the first
            // level.
            attack.level = 1;
        });
    }

    @Test
    public void cardsLevelSkillsUpAndTheFightOffersThreeOwnedSkills() throws Exception {
        ArmyManager game = GameRun.game();
        GameRun.run(() -> {
            CardRepository training = game.training;
            // Exactly 50 diamonds pay for one pack of three skills. The second purchase then fails
            // with notEnoughDiamond because the first one spent them all.
            game.gameData.diamond = 50;
            CardRepository.PurchaseResult pack = training.buyWithDiamond();
            assertEquals(ResultCode.Ok, pack.result);
            assertEquals(3, pack.skillIds.length);
            assertEquals(ResultCode.notEnoughDiamond, training.buyWithDiamond().result);

            TrainingModuleData.SkillData rapid = data(game).getSkillData(101);
            // At stored level 0 the repository reports level 1 for skill 101. Three cards fall
            // short of the upgrade, and four are enough and are all spent, so the reported level
            // becomes 2 and the card count becomes 0.
            rapid.level = 0;
            rapid.cardCount = 3;
            assertEquals(1, training.getSkillLevel(101));
            assertFalse(training.tryUpgradeSkill(101));
            rapid.cardCount = 4;
            assertTrue(training.tryUpgradeSkill(101));
            assertEquals(2, training.getSkillLevel(101));
            assertEquals(0, rapid.cardCount);
            // The test expects stored level 3 to refuse any upgrade, even with 100 cards in hand.
            rapid.level = 3;
            rapid.cardCount = 100;
            assertFalse(training.tryUpgradeSkill(101));

            // Skills 102 and 103 are given level 1 so that, together with 101, at least three
            // owned skills exist for an offer of three.
            data(game).getSkillData(102).level = 1;
            data(game).getSkillData(103).level = 1;
            // Every offered card must be an owned skill (reported level above 0), and the three
            // pairwise checks below require three different skills.
            int[] cards = training.getRandomCards(false);
            assertEquals(3, cards.length);
            for (int card : cards) {
                assertTrue(training.getSkillLevel(card) > 0);
            }
            assertNotEquals(cards[0], cards[1]);
            assertNotEquals(cards[1], cards[2]);
            assertNotEquals(cards[0], cards[2]);
            training.selectCard(cards[2]);
            assertEquals(cards[2], training.selectedCard);
            // An id outside the current offer is ignored, so the earlier selection stays.
            training.selectCard(110);
            assertEquals(cards[2], training.selectedCard);
        });
    }

    @Test
    public void theTrainingPageRaisesAnAttributeForItsGoldAndLevelsASkillUp() throws Exception {
        ArmyManager game = GameRun.game();
        MainScene main = (MainScene) GameRun.screen().getCurrentScene();
        GameRun.run(() -> game.sceneManager.getCave(1).level = 5);   // the guide shows the navigation strip from here
        PlayerTap.tap(() -> main.findChild("m_navLayer", "m_btnWarrior"));
        // Reads the page through GameRun.on, as the test does for every scene lookup.
        TrainingScreen page = GameRun.on(() -> main.get(TrainingScreen.class));
        TrainingModuleData.AttrData attack = data(game).getSceneAttr(game.sceneManager.getScenesId()).attrMap.get("attack");
        int level = attack.level;
        BigNumber cost = game.training.getUpgradeCost("attack");
        // Gives the cost plus 7 gold, so a single paid upgrade must leave exactly 7. That is what
        // the check after the tap expects.
        GameRun.run(() -> game.setGold(cost.add(new BigNumber(7))));
        SceneNode item = page.findChild("attrGroup", "item1");
        PlayerTap.tap(() -> item.findChild("m_upgradeBtn"));
        assertEquals(level + 1, attack.level);
        assertEquals(new BigNumber(7), game.getGold());

        TrainingModuleData.SkillData thunder = data(game).getSkillData(105);
        thunder.level = 0;
        thunder.cardCount = 2;
        // The test expects entry 4 of the skill list to be skill 105's row.
        SceneNode entry = ((LayoutScrollPane) page.findChild("skillItems", "list")).getItem(4);
        PlayerTap.tap(() -> entry.findChild("upgradeBtn"));
        assertEquals(1, thunder.level);
        // Raising skill 105 from 0 to 1 opens a SkillUnlockEvent. The test closes it before the
        // page's own close button, and then checks that both scenes are gone.
        SkillUnlockEvent unlocked = GameRun.on(() -> main.get(SkillUnlockEvent.class));
        PlayerTap.tap(() -> unlocked.findChild("m_btnClose"));
        PlayerTap.tap(() -> page.findChild("closeBtn"));
        assertNull(GameRun.on(() -> main.get(SkillUnlockEvent.class)));
        assertNull(GameRun.on(() -> main.get(TrainingScreen.class)));
    }

    /**
     * Reads the training save out of the game's data holder; every test here changes levels and
     * card counts through this object.
     */
    private static TrainingModuleData data(ArmyManager game) {
        return (TrainingModuleData) game.gameDataHolder.training.getValue();
    }
}
