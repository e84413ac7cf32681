/*
 * Abstract base for the soldier side of a fight. The constructor builds the SkillManager with this
 * node as its owner, so skills reach the battle, its ArmyManager and the hero values through it.
 * Coordinate helpers map points into stage space to place effects, and the abstract hooks let
 * skills drive drawing, damage and rewards.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.norrivex.risk.army.ArmyManager;
import com.ui.BigNumber;
import com.ui.SceneNode;

/**
 * The soldier side of a cave battle, which owns the SkillManager that casts the skills. The skills
 * (BattleActor) add their effects to this node, hit the boss through applyDamage and read the
 * hero's attack values from here; what the soldiers do and show is left to the subclass
 * (SoldierPanel).
 */
public abstract class Battle extends SceneNode {
    public final ArmyManager manager;
    /** Skill runner of this battle; FightingScene reads it as soldierPanel.owner. */
    public final SkillManager owner;
    /** Set when the fight is over; later casts are dropped. */
    public boolean gameOver;
    /** The hero that casts, and the boss the skills aim at. */
    public SceneNode hero;
    public SceneNode boss;
    /** Damage of one hero attack and of one tap. */
    public BigNumber attackPower = new BigNumber(0);
    /**
     * Both start at zero, so hits deal nothing until a subclass or caller sets them.
     */
    public BigNumber clickPower = new BigNumber(0);
    /** Hero attack animation speed and the offset its hits are shown at. */
    public float attackSpeed = 1f;
    public float hitOffsetX;
    public float hitOffsetY;
    /** The harp summon's buff is running; only one at a time. */
    public boolean harpBuff;
    /**
     * Exposed read-only through isPaused; nothing in this class sets it.
     */
    protected boolean paused;

    protected Battle(ArmyManager manager) {
        this.manager = manager;
        // manager is assigned first, so skills this SkillManager creates later find battle.manager
        // set, as BattleActor's constructor reads it.
        this.owner = new SkillManager(this);
    }

    public boolean isPaused() {
        return paused;
    }

    /** Adds a skill effect on top of the battle. */
    public void addEffect(SceneNode effect) {
        addChild(effect);
    }

    /** Where node's origin lies in this node's space, where the effects are placed. */
    public Vector2 toStagePosition(SceneNode node) {
        // Takes the stage origin in node's local coordinates, then maps that point from this
        // node's local space to stage coordinates.
        Vector2 stage = node.stageToLocalCoords(0, 0);
        return localToStageCoords(stage.x, stage.y);
    }

    /** A stage point in this node's space. */
    public Vector2 pointAt(float x, float y) {
        // Maps (x, y) from this node's local space to stage coordinates.
        return localToStageCoords(x, y);
    }

    /** Redraws the soldiers' fire state after skill 101 or 102 starts or ends. */
    public abstract void refreshFireState();

    public abstract void refreshEffect101();

    public abstract void refreshEffect102();

    public abstract void refreshEffect104();

    /** Starts the cast of skill 107 or 108; SkillManager.tryCastQueued ends it. */
    public abstract void startSkill107();

    public abstract void startSkill108();

    /** Deals damage to the boss. */
    public abstract void applyDamage(BigNumber damage);

    /** One hero-style hit of the given power, shown at the offset; crit marks a critical hit. */
    public abstract void attack(BigNumber power, float offsetX, float offsetY, boolean crit);

    /** Skin of the hero's skeleton. */
    public abstract String getSkinName();

    /** Adds a battle reward (the mercenary's). */
    public abstract void addReward(float amount);
}
