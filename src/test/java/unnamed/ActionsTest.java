/*
 * Adds a SceneNode to the current scene and advances its effectBatch by hand in fixed time steps.
 * This checks that Actions.sequence runs a 0.5 s moveBy to the end and only then starts the 0.2 s
 * delay, whose callback runs when the delay ends. Everything runs inside GameRun.run, and the node
 * is disposed at the end.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norrivex.risk.army.GameRun;
import com.norrivex.risk.army.ShadowAndroidApplication;
import com.ui.SceneNode;
import com.ui.UiManager;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Tween timing, as CavePanel.showKeyDrop uses it: a 0.5 s move, then the next step. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidApplication.class)
public class ActionsTest {

    @AfterClass
    public static void endGame() throws Exception {
        GameRun.stop();
    }

    @Test
    public void aSequenceMovesOverItsDurationThenRunsTheNextStep() throws Exception {
        UiManager ui = GameRun.screen();
        GameRun.run(() -> {
            SceneNode node = new SceneNode();
            ui.getCurrentScene().addChild(node);
            node.setPosition(10, 0);
            // A one-element array lets the lambda set a flag that the test can read afterwards.
            boolean[] done = new boolean[1];
            node.addAction(Actions.sequence(Actions.moveBy(0.5f, 0, 80),
                    Actions.delay(0.2f, () -> done[0] = true)));
            // Half of 0.5 s moves the node half of 80, so y goes from 0 to 40 while x stays at 10.
            node.effectBatch.update(0.25f);
            assertEquals(40f, node.getY(), 0.01f);
            assertEquals(10f, node.getX(), 0.01f);
            node.effectBatch.update(0.25f);
            assertEquals(80f, node.getY(), 0.01f);
            // The delay starts once the move ends at 0.5 s. After 0.1 s it has not fired; after
            // 0.1 + 0.15 = 0.25 s it has passed its 0.2 s.
            node.effectBatch.update(0.1f);
            assertFalse(done[0]);
            node.effectBatch.update(0.15f);
            assertTrue(done[0]);
            node.dispose();
        });
    }
}
