/*
 * Base of a running skill. The constructor gives it a unique id and map key, takes the battle and
 * ArmyManager from the SkillManager, and reads the skill's attributes and duration from training.
 * The pause and resume hooks follow the battle, and destroy runs finish before dispose.
 */
package unnamed;

import com.norrivex.risk.army.ArmyManager;
import com.renviro.SkillConfig;

/**
 * One running skill of a battle, kept by SkillManager under mapId until its time runs out. The
 * skill lasts its SkillMeta duration unless a subclass sets another; SkillManager.update counts it
 * down and destroys it at zero.
 */
public class BattleActor {
    /**
     * Static and only ever incremented, so ids start at 1 and grow across all actors for the whole
     * run.
     */
    private static int nextId;

    public final int id;
    /** Key in SkillManager.activeSkills. */
    public final String mapId;
    /** The skill id (101 to 109); SkillManager.isSkillActive looks for it. */
    public final int skillId;
    protected final SkillManager skillManager;
    protected final Battle battle;
    protected final ArmyManager manager;
    /** The skill's attributes at the player's level. */
    protected final SkillConfig.SkillAttr attr;
    /** Seconds the skill lasts, and the seconds left. */
    public float duration;
    public float remainingTime;
    /** Taps made while the skill runs. */
    public int clickCount;
    private float elapsed;

    /** slot is the skill's button (its cooldown index) in SkillManager. */
    public BattleActor(SkillManager skillManager, int slot, int skillId) {
        this.id = ++nextId;
        // Skill 103 with id 7 gives "103_7", so the key stays unique even when the same skill runs
        // twice.
        this.mapId = skillId + "_" + id;
        this.skillId = skillId;
        this.skillManager = skillManager;
        this.battle = skillManager.owner;
        this.manager = battle.manager;
        this.attr = manager.training.getSkillAttr(skillId);
        this.duration = manager.training.getSkill(skillId).duration;
        this.remainingTime = duration;
    }

    /** Counts the time down; a duration changed later by a subclass counts from the start. */
    public void update(float delta) {
        elapsed += delta;
        // remainingTime is derived from elapsed: with duration 5 and two 1.5 s frames it reads 2,
        // and raising duration to 8 afterwards makes it 5.
        remainingTime = duration - elapsed;
    }

    /** Hooks: the battle is paused or goes on; subclasses freeze what they show. */
    public void pause() {
    }

    public void resume() {
    }

    /** Hook: the skill has run out; subclasses remove what they show. */
    public void finish() {
    }

    public void dispose() {
    }

    /** Ends the skill: finish, then dispose. */
    public void destroy() {
        finish();
        dispose();
    }
}
