/*
 * Resets the current scene's data so that caves, mine and depot start even: no managers, every
 * multiplier at 1, no buff status or drops, and mine and depot at level 1. From there,
 * BoxManager.getBox names the cave area and no red dot shows. Raising cave 1 to level 200 with
 * manager 1001 makes the mine the weakest part (key "1"); raising the mine to 200 then moves the
 * result to the depot, with the red dot on both times. The changed cave fields and the mine level
 * are restored in finally.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.ObjectMap;
import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.GameRun;
import com.norrivex.risk.army.ShadowAndroidApplication;
import com.renviro.ScenesData;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J22: the data-analysis red dot names the part (caves, mine, depot) that earns least. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidApplication.class)
public class BoxManagerTest {

    @AfterClass
    public static void endGame() throws Exception {
        GameRun.stop();
    }

    @Test
    public void redDotShowsWhenTheMineOrDepotHoldsTheCavesBack() throws Exception {
        ArmyManager game = GameRun.game();
        GameRun.run(() -> {
            BoxManager analysis = game.dataAnalysis;
            ScenesData.Data data = game.sceneManager.getCurrentData();
            // Every cave's managerId is zeroed so that only cave 1, given manager 1001 below, has
            // a manager.
            for (ObjectMap.Entry<String, ScenesData.CaveData> cave : data.caveMap) {
                cave.value.managerId = 0;
            }
            data.blessingMul = data.hornMul = data.inspireMul = 1;
            data.mineBuffStatus = data.depotBuffStatus = 0;
            game.dropManager.resetAll();
            data.blessingTime = data.hornTime = data.inspireTime = 0;
            data.mineLevel = 1;
            data.depotLevel = 1;
            // With everything at its base values, the caves area is chosen and no red dot shows.
            assertEquals("cave", analysis.getBox().area);
            assertFalse(analysis.hasRedDot());

            ScenesData.CaveData first = game.sceneManager.getCave(1);
            int level = first.level;
            int status = first.status;
            try {
                first.status = 2;
                first.level = 200;
                first.managerId = 1001;
                assertEquals("mine", analysis.getBox().area);
                assertEquals("1", analysis.getBox().key);
                assertTrue(analysis.hasRedDot());
                data.mineLevel = 200;
                assertEquals("depot", analysis.getBox().area);
                assertTrue(analysis.hasRedDot());
            } finally {
                first.level = level;
                first.status = status;
                // managerId goes back to 0 rather than to a saved value, matching the zeroing at
                // the start.
                first.managerId = 0;
                data.mineLevel = 1;
            }
        });
    }
}
