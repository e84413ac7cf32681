/*
 * Builds a SoldierPanel with no scene and drives its SkillManager directly. A cooldown is added
 * for skill 104, the skill is cast into slot 0, and time moves only through update, so every value
 * read back follows from the numbers given. Setting the panel's gameOver flag must then stop a
 * second cast.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norrivex.risk.army.GameRun;
import com.norrivex.risk.army.ShadowAndroidApplication;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J9: a skill button casts through the soldier panel's SkillManager (skill 104: cd 30 s, lasts
 * 10 s), the panel without its BattleScene2 (BattleTest plays a whole battle).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidApplication.class)
public class SkillManagerTest {

    @AfterClass
    public static void endGame() throws Exception {
        GameRun.stop();
    }

    @Test
    public void aCastRunsForItsDurationAndItsCooldownCountsDown() throws Exception {
        GameRun.screen();
        GameRun.run(() -> {
            SoldierPanel soldiers = new SoldierPanel(null);
            SkillManager skills = soldiers.owner;
            skills.addCooldown(104);
            skills.castSkill(0, 104);
            assertTrue(skills.isSkillActive(104));
            assertEquals(30, skills.getCooldownSeconds(0));
            // After 9.5 s of the 10 s effect the skill is still active. 30 − 9.5 leaves 20.5 s,
            // which is reported as 21 whole seconds and as the ratio 20.5/30.
            skills.update(9.5f);
            assertTrue(skills.isSkillActive(104));
            assertEquals(21, skills.getCooldownSeconds(0));
            assertEquals(20.5f / 30f, skills.getCooldownRatio(0), 1e-4);

            soldiers.gameOver = true;
            // A cast that went through would restart the cooldown at 30, so still reading 21 shows
            // the cast was refused.
            skills.castSkill(0, 104);
            assertEquals(21, skills.getCooldownSeconds(0));
        });
    }
}
