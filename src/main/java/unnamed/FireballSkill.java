/*
 * Runs a 3-second fireball skill: a hand effect shows at the hero and a fireball appears above the
 * boss. After the 2.0 delayRun step the hand effect is removed, the fireball moves near the boss
 * over 0.5, and on arrival it switches to the impact skeleton and deals damage based on
 * clickCount. While it lives, the fireball animation speeds up on every update call.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.ui.BigNumber;
import com.ui.GameUtils;
import com.renviro.SkillConfig;

public class FireballSkill extends BattleActor {
	private SkeletonActor handEffect;

	private SkeletonActor fireballEffect;

	public FireballSkill(SkillManager s, int catagory, int level) {
		super(s, catagory, level);
		duration = 3f;
		setupEffects();
	}

	public void setupEffects() {
		showHandEffect();

		final SkeletonActor fireball;
		// The fireball starts 330 below and 50 left of the boss's stage position and ends 60 below
		// and 70 right of it.
		battle.addEffect(fireball = new SkeletonActor("fireball_1"));
		fireball.setPivot(0.5f, 1.0f, true);

		Vector2 target = battle.toStagePosition(battle.boss);

		fireball.setPosition(target.x - 50, target.y - 330);
		fireball.playLooped("stand");
		// Starts slow at 0.1; update adds 0.03 on each call regardless of delta.
		fireball.setTimeScale(0.1f);
		fireball.addAction(Actions.sequence(
			Actions.delayRun(2.0f, () -> {
				onSequenceEnd();
			}),

			Actions.moveTo(0.5f, target.x + 70f, target.y - 60f),

			Actions.run(() -> {
				onFireballHit(fireball);
			})
		));

		this.fireballEffect = fireball;
	}

	private void onSequenceEnd() {
		hideHandEffect();
	}

	private void onFireballHit(SkeletonActor fireball) {
		fireball.setSkeleton("fireball_2");
		fireball.setTimeScale(0.35f);
		fireball.playAnimation("stand", false);
		battle.applyDamage(calcDamage(clickCount));
	}

	/**
	 * Clicks are capped at maxClickCount and the damage is a percentage of clickPower, e.g.
	 * minDamage 100, clickDamageAdd 10, max 20 and 25 clicks use 20 clicks for 300, that is
	 * clickPower times 3.
	 */
	public BigNumber calcDamage(int clicks) {
		SkillConfig.SkillAttr attr = manager.training.getSkillAttr(106);
		int usedClicks = clicks;
		if (clicks > attr.maxClickCount) {
			usedClicks = attr.maxClickCount;
		}

		float base = attr.minDamage + usedClicks * attr.clickDamageAdd;
		float cap = attr.minDamage + attr.maxClickCount * attr.clickDamageAdd;
		float scaled = base > cap ? cap : base;

		GameUtils.log("火球造成伤害", usedClicks, battle.clickPower.multiplyFloat(scaled / 100.0f));

		return battle.clickPower.multiplyFloat(scaled / 100.0f);
	}

	private void showHandEffect() {
		final SkeletonActor shouzhi;
		battle.addEffect(shouzhi = new SkeletonActor("shouzhi"));
		Vector2 cast = battle.toStagePosition(battle.hero);
		shouzhi.setPosition(cast.x - 30f, cast.y - 280f);
		shouzhi.playLooped("stand");
		shouzhi.setTimeScale(0.5f);
		handEffect = shouzhi;
	}

	/**
	 * The null check makes repeat calls harmless and stops a second dispose of the hand effect.
	 */
	private void hideHandEffect() {
		if (handEffect != null) {
			handEffect.dispose();
			handEffect = null;
		}
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		if (fireballEffect != null) {
			fireballEffect.setTimeScale(fireballEffect.getTimeScale() + 0.03f);
		}
	}

	@Override
	public void dispose() {
		if (fireballEffect != null) {
			fireballEffect.dispose();
			fireballEffect = null;
		}
		super.dispose();
	}
}
