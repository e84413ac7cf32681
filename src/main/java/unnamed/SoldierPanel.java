/*
 * Extends Battle with one looping hero skeleton. start sets the boss, reads attack and click power
 * from training and switches the hero to the attack loop. update advances the skills and fires one
 * automatic hit each time the timer reaches a whole unit. Taps and automatic hits both go through
 * attack, which shows the damage text and applies the damage. reset and clearSoldiers stop the
 * fight, and the skill hooks change the hero's animation or speed.
 */
package unnamed;

import com.norrivex.risk.army.ArmyScreen;
import com.ui.BigNumber;
import com.ui.UiManager;

/**
 * The soldier side of a cave battle: the hero skeleton, which attacks the chapter's monster while
 * the fight runs with the trained attack; taps hit with the trained click damage and the skills
 * run through {@link #owner}. Every hit lands on the battle's boss (ActivityManager.hit).
 */
public class SoldierPanel extends Battle {
    private final BattleScene2 scene;
    private final SkeletonActor heroSpine;
    private boolean running;
    /** Hero attacks due, counted up by attackSpeed per second. */
    private float attackTimer;
    /** Damage dealt in this fight. */
    private BigNumber damageDealt = new BigNumber(0);

    public SoldierPanel(BattleScene2 scene) {
        // UiManager.instance must be an ArmyScreen when the panel is built.
        super(((ArmyScreen) UiManager.instance).armyManager);
        this.scene = scene;
        heroSpine = new SkeletonActor("zhanshi");
        heroSpine.setSkin("pifu_1");
        heroSpine.playLooped("stand");
        hero = heroSpine;
        addChild(heroSpine);
        registerLayout();
    }

    /** The fight starts: the hero attacks. */
    public void start() {
        running = true;
        paused = false;
        gameOver = false;
        // The boss is set only here, so a hit before start finds boss null and skips the shake.
        boss = scene.monsterPanel;
        attackPower = attrValue("attack");
        clickPower = attrValue("clickDamage");
        heroSpine.playLooped("attack");
        // Fades the panel in over 0.3 seconds; clearSoldiers fades it back out the same way.
        addAction(Actions.fadeTo(0.3f, 1f));
    }

    /** The trained value of attribute key (CardRepository), 0 when it has none. */
    private BigNumber attrValue(String key) {
        String text = manager.training.getUpgradeInfo(key).attrText;
        // Missing or empty text gives 0; any other text is parsed by BigNumber.
        return text == null || text.isEmpty() ? new BigNumber(0) : new BigNumber(text);
    }

    /** Back to the start of a fight, hero standing, skills reset. */
    public void reset() {
        running = false;
        gameOver = false;
        // damageDealt starts over, but attackTimer is not reset, so a leftover fraction carries
        // into the next fight.
        damageDealt = new BigNumber(0);
        owner.reset();
        heroSpine.playLooped("stand");
    }

    /** The fight is over: the soldiers stop and fade out. */
    public void clearSoldiers() {
        running = false;
        gameOver = true;
        heroSpine.playLooped("stand");
        addAction(Actions.fadeTo(0.3f, 0f));
    }

    /** A tap on the battle: one hit with the click power. */
    public void spawnMonsters() {
        // A tap is ignored before start and after clearSoldiers; the paused flag is not checked
        // here.
        if (running && !gameOver)
            attack(clickPower, 0, 0, false);
    }

    @Override
    public void update(float dt) {
        super.update(dt);
        if (running && !paused) {
            owner.update(dt);
            // attackSpeed is in attacks per second: at 2 with dt 0.1 the timer gains 0.2, so a hit
            // lands every fifth update. At most one hit fires per update, and any amount above 1
            // is kept.
            attackTimer += dt * attackSpeed;
            if (attackTimer >= 1f) {
                attackTimer -= 1f;
                attack(attackPower, hitOffsetX, hitOffsetY, false);
            }
        }
    }

    @Override
    public void refreshFireState() {
        // Skills 101 and 102 both switch to the fire loop; the hero returns to the attack loop
        // only when neither is active.
        heroSpine.playLooped(owner.isSkillActive(101) || owner.isSkillActive(102) ? "fire" : "attack");
    }

    @Override
    public void refreshEffect101() {
        refreshFireState();
    }

    @Override
    public void refreshEffect102() {
        refreshFireState();
    }

    @Override
    public void refreshEffect104() {
        // Skill 104 doubles the hero's animation speed while it is active.
        heroSpine.setTimeScale(owner.isSkillActive(104) ? 2f : 1f);
    }

    @Override
    public void startSkill107() {
        heroSpine.playAnimation("skill", false);
    }

    @Override
    public void startSkill108() {
        heroSpine.playAnimation("skill", false);
    }

    @Override
    public void applyDamage(BigNumber damage) {
        // The damage is added to the fight total even when no boss is set.
        damageDealt = damageDealt.add(damage);
        if (boss != null) {
            // Shakes the boss 6 units right and back over 0.1 seconds.
            boss.addAction(Actions.sequence(Actions.moveBy(0.05f, 6, 0), Actions.moveBy(0.05f, -6, 0)));
            scene.monsterPanel.onHit(0);
        }
        manager.activity.hit(damage);
    }

    @Override
    public void attack(BigNumber power, float offsetX, float offsetY, boolean crit) {
        // The offsets are not used here; crit only affects the damage text.
        scene.showDamageText(power, crit);
        applyDamage(power);
    }

    @Override
    public String getSkinName() {
        return "pifu_1";
    }

    @Override
    public void addReward(float amount) {
        manager.addGoldAmount(new BigNumber(0).multiplyFloat(amount));
    }
}
