/*
 * Manages a battle's skills: a cooldown per skill, live skill actors keyed by mapId, and a queue
 * for cast types 107 and 108. castSkill resets the skill's cooldown. It then queues a 107/108 cast
 * while another one is running, or else applies the cast, which creates an actor chosen by
 * castType and triggers effects on the owning battle. update counts down cooldowns, advances the
 * actors, destroys actors whose time has run out, and refreshes the owner's effect state after a
 * removal. tryCastQueued ends the current cast and starts the oldest queued one.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.ui.GameUtils;
import com.norrivex.risk.army.ArmyManager;
import com.renviro.SkillConfig;

public class SkillManager{

    /**
     * A cast held back until the running 107/108 cast ends.
     */
    private class QueuedCast {
        public int skillId, castType;

        public QueuedCast(int sid, int type) {
            skillId = sid;
            castType = type;
        }
    }

    /**
     * remaining counts down from duration; a value of zero or less means the skill is ready.
     */
    public class Cooldown{
        /**  当前剩余冷却时间 */
        public float remaining;
        /**  冷却时间 */
        public float duration;

        public Cooldown(float duration) {
            this.duration = duration;
        }
    }

    protected Battle owner;

    // 107/108 技能释放中，期间新的 107/108 技能需排队
    private boolean casting;
    /**
     * First in, first out: tryCastQueued always takes index 0.
     */
    private Array<SkillManager.QueuedCast> queuedCasts;

    public Array<Cooldown> cooldowns = new Array<Cooldown>(); // 技能冷却
    protected ObjectMap<String, BattleActor> activeSkills = new ObjectMap<String, BattleActor>(); // key: actor.mapId
    /**
     * Set when update removes an actor, so refreshHud runs once per frame however many actors
     * expired.
     */
    private boolean removalPending;
    private ArmyManager armyManager;
    /**
     * Reused on every update to collect expired keys, because entries cannot be removed while
     * activeSkills is being iterated.
     */
    private Array<String> expiredKeys = new Array<String>();

    public SkillManager(Battle owner) {
        queuedCasts = new Array<SkillManager.QueuedCast>();

        this.owner = owner;
        this.armyManager = this.owner.manager;
    }

    /**
     * Appends to the list, and lookups later index cooldowns by skillId. The entry for a skill is
     * therefore the one added at position skillId, so these calls must follow id order 0, 1, 2 and
     * so on. A new entry starts with remaining 0, which means ready.
     */
    public void addCooldown(int skillId) {
        SkillConfig.SkillMeta skillVo = armyManager.config.skillConfig.getSkillMeta(skillId);
        cooldowns.add(new Cooldown(skillVo.cd));
    }

    /**  释放技能 */
    public void castSkill(int skillId, int castType) {
        if (owner.gameOver) {
            return;
        }

        GameUtils.log("点击释放技能", casting, castType);

        // The cooldown restarts even when the cast ends up queued below.
        resetCooldown(skillId);

        // Example: while a 107 cast runs, a new 108 is queued and a 105 still applies at once.
        // When nothing is running, any leftover queue is dropped.
        if (casting) {
            if (castType == 107 || castType == 108) {
                queuedCasts.add(new QueuedCast(skillId, castType)); // 排队
                return;
            }
        } else if (queuedCasts.size > 0){
            queuedCasts.clear();
        }

        applySkill(skillId, castType);
    }

    /** 技能生效 */
    private void applySkill(int skillId, int castType) {
        // Types 103, 105, 106 and 109 get their own actor classes, and all others get a plain
        // BattleActor. A repeated mapId replaces the existing actor.
        if (castType == 103) {
            MonsterBattleActor sKill = new MonsterBattleActor(this, skillId, castType);
            activeSkills.put(sKill.mapId, sKill);
        }
        else if (castType == 105) {
            ThunderStormSkill tbombSkill = new ThunderStormSkill(this, skillId, castType);
            activeSkills.put(tbombSkill.mapId, tbombSkill);
        }
        else if (castType == 106) {
            FireballSkill fbSKill = new FireballSkill(this, skillId, castType);
            activeSkills.put(fbSKill.mapId, fbSKill);
        }
        else if (castType == 109) {
            BattleActor skill = new SummonActor(this, skillId, castType);
            activeSkills.put(skill.mapId, skill);
        }
        else {
            BattleActor skill = new BattleActor(this, skillId, castType);
            activeSkills.put(skill.mapId, skill);
            switch (castType) {
                case 101:
                    owner.refreshFireState();
                    owner.refreshEffect101();
                    break;
                case 102:
                    owner.refreshFireState();
                    owner.refreshEffect102();
                    break;
                case 104:
                    owner.refreshEffect104();
                    break;
                case 107:
                    // Stays true until tryCastQueued clears it.
                    casting = true;
                    owner.startSkill107();
                    break;
                case 108:
                    casting = true;
                    owner.startSkill108();
                    break;
            }
        }
    }

    public void update(float dt) {
        // 更新： 技能冷却
        for (int i = 0; i < cooldowns.size; i++) {
            // remaining may go slightly negative. For example, 0.01 minus dt 0.016 gives -0.006;
            // getCooldownRatio clamps this to 0 and getCooldownSeconds rounds it up to 0.
            if (cooldowns.get(i).remaining > 0) {
                cooldowns.get(i).remaining -= dt;
            }
        }

        // 技能计时
        for (ObjectMap.Entry<String, BattleActor> e : activeSkills) {
            // Actors advance first, so an actor that runs out during this update is removed in the
            // same frame.
            e.value.update(dt);
        }

        // 检查技能持续时间
        if (expiredKeys.size > 0) {
            expiredKeys.clear();
        }

        for (ObjectMap.Entry<String, BattleActor> e : activeSkills) {
            if (e.value.remainingTime <= 0) {
                GameUtils.log("销毁技能对象", e.key);
                expiredKeys.add(e.key);
            }
        }

        for (int i = 0, size = expiredKeys.size; i < size; i++) {
            String key = expiredKeys.get(i);
            GameUtils.log("将技能移出列表", key);
            // The containsKey check skips a key that is no longer in the map.
            if (activeSkills.containsKey(key)) {
                activeSkills.get(key).destroy();
                activeSkills.remove(key);
                removalPending = true;
            }
        }

        if (removalPending) {
            removalPending = false;
            refreshHud();
        }
    }

    /**
     * Returns true if any actor with this skillId still has time left.
     */
    public boolean isSkillActive(int skillId) {
        for (ObjectMap.Entry<String, BattleActor> e : activeSkills) {
            if (e.value.skillId == skillId
                    && e.value.remainingTime > 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Destroys every actor, makes all cooldowns ready and refreshes the owner's effect state.
     */
    public void reset() {
        for (ObjectMap.Entry<String, BattleActor> e : activeSkills) {
            e.value.destroy();
        }
        activeSkills.clear();
        for (Cooldown c : cooldowns) {
            c.remaining = 0f;
        }

        refreshHud();
    }

    public void pauseAll() {
        for (ObjectMap.Entry<String, BattleActor> e : activeSkills) {
            e.value.pause();
        }
    }

    public void resumeAll() {
        for (ObjectMap.Entry<String, BattleActor> e : activeSkills) {
            e.value.resume();
        }
    }

    /**  技能冷却百分比 */
    public float getCooldownRatio(int skillId) {
        // Example: duration 10 and remaining 4 give 0.4. The result is clamped to the range 0 to
        // 1.
        Cooldown cooldownSkill = cooldowns.get(skillId);
        float ratio = cooldownSkill.remaining / cooldownSkill.duration;
        float clamped = (ratio > 1f) ? 1f : ratio;

        return clamped < 0f ? 0f : clamped;
    }

    public void resetCooldown(int skillId) {
        Cooldown cooldownSkill = cooldowns.get(skillId);
        cooldownSkill.remaining = cooldownSkill.duration;
    }

    public int getCooldownSeconds(int skillId) {
        // Rounds up, so 2.3 seconds left shows as 3 and any value of zero or less shows as 0.
        return MathUtils.ceil(cooldowns.get(skillId).remaining);
    }

    /**
     * Clears casting and then starts the head of the queue if it is a 107/108 cast. applySkill
     * sets casting again, and the method returns true only when a queued cast started.
     */
    boolean tryCastQueued() {
        casting = false;
        if (queuedCasts.size > 0) {
            SkillManager.QueuedCast next = queuedCasts.get(0);
            if (next.castType == 107 || next.castType == 108) {
                GameUtils.log("释放排队技能", next.castType);
                applySkill(next.skillId, next.castType);
                queuedCasts.removeIndex(0);
                return true;
            }
        }
        return false;
    }

    /**
     * Calls all four owner refreshes together, whichever skill types were removed.
     */
    private void refreshHud() {
        owner.refreshFireState();
        owner.refreshEffect102();
        owner.refreshEffect101();
        owner.refreshEffect104();
    }
}
