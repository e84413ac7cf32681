/*
 * Claims 20 boxes from DropManager in a row on the game's run, starting with one key and no ads
 * used. Every claim must spend the key first, then one of the day's ads. After each claim the drop
 * is paid, and the test checks that its type paid exactly its amount.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.GameRun;
import com.norrivex.risk.army.ShadowAndroidApplication;
import com.ui.BigNumber;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J13: a box claim spends a key first, else one of the day's ads; the drop pays by its type. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidApplication.class)
public class DropManagerTest {

    /**
     * Stops the shared GameRun after the test.
     */
    @AfterClass
    public static void endGame() throws Exception {
        GameRun.stop();
    }

    @Test
    public void openingABoxSpendsAKeyOrAnAdAndPaysItsDrop() throws Exception {
        ArmyManager game = GameRun.game();
        GameRun.run(() -> {
            DropManager boxes = game.dropManager;
            // One key and zero ads used: claim 0 spends the key, and claim i after it raises the
            // ad count to i.
            boxes.data.keys = 1;
            boxes.data.dailyAdOpenTimes = 0;
            for (int i = 0; i < 20; i++) {
                // Gold, diamonds and every buff timer are zeroed before each claim, so the payout
                // check sees only this round's drop.
                game.setGold(new BigNumber(0));
                game.gameData.diamond = 0;
                boxes.data.loadMove3BuffTime = 0;
                boxes.data.loadLimit3BuffTime = 0;
                boxes.data.loadSpeed3BuffTime = 0;
                boxes.data.soldierSpeed3BuffTime = 0;
                boxes.data.soldierAttack3BuffTime = 0;
                boxes.data.upLevelBuffTime = 0;
                boxes.data.caveOpenBuffTime = 0;
                DropManager.DropEntry drop = boxes.claimDropEntry();
                assertEquals(0, boxes.getKeys());
                assertEquals(i, boxes.data.dailyAdOpenTimes);
                boxes.applyDrop(drop);
                if (drop.type == DropManager.BuffType.gold) {
                    // A gold drop pays maxIncome times amount × 60. For example, amount 5 pays 300
                    // seconds of the best income.
                    assertEquals(game.sceneManager.getMaxIncome().multiplyInt(drop.amount * 60).toString(),
                            game.getGold().toString());
                } else if (drop.type == DropManager.BuffType.diamond) {
                    assertEquals(drop.amount, game.getDiamond());
                } else {
                    // A buff drop starts exactly one buff, and the sum of all buff timers equals
                    // amount × 60 seconds.
                    assertEquals(1, boxes.countActiveBuffs());
                    assertEquals(drop.amount * 60, boxes.data.loadMove3BuffTime + boxes.data.loadLimit3BuffTime
                            + boxes.data.loadSpeed3BuffTime + boxes.data.soldierSpeed3BuffTime
                            + boxes.data.soldierAttack3BuffTime + boxes.data.upLevelBuffTime
                            + boxes.data.caveOpenBuffTime);
                }
            }
        });
    }
}
