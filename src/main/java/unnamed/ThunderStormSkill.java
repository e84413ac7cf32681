/*
 * Battle skill that places a cloud animation near the boss. Once the cloud's entrance finishes, it
 * repeatedly asks the skill manager to cast queued skills until the skill finishes. Its duration
 * comes from the training entry for skill 105, and finish cancels the repeating timer and disposes
 * the cloud.
 */
package unnamed;

import com.ui.Logger;

public class ThunderStormSkill extends BattleActor {
    private SkeletonActor cloudSprite;
    private String autoClickTimerName;

    public ThunderStormSkill(SkillManager manager, int eventType, int skillId) {
        super(manager, eventType, skillId);

        duration = this.manager.training.getSkill(105).duration;

        Logger.info("雷云风暴", duration);
        spawnCloud();
    }

    public void spawnCloud() {
        // 生成乌云
        final SkeletonActor sprite = new SkeletonActor("wuyun");

        battle.addEffect(sprite);
        sprite.setPosition(battle.toStagePosition(battle.boss).x + 50, battle.toStagePosition(battle.boss).y + 140);
        sprite.setScale(0.5f);
        this.cloudSprite = sprite;
        sprite.addListener(new AnimationController.Listener() {
            @Override
            public void onState(AnimationController.AnimationState state) {
                // The null check stops a late animation event from restarting the loop or the
                // timer after removeCloud has run.
                if (cloudSprite != null && "come".equals(state.toString())) {
                    cloudSprite.playLooped("stand");
                    scheduleAutoClick();
                }
            }
        });
        sprite.playLooped("come");
    }

    private void scheduleAutoClick() {
        // The timer name includes the skill id, so finish cancels only this instance's timer. The
        // timer fires at 0.1 intervals with -1 as the repeat argument.
        autoClickTimerName = "autoClick" + id;
        final ThunderStormSkill self = this;
        manager.timer.schedule(0.1f,
                () -> self.autoClick(), autoClickTimerName, -1);
    }

    private void autoClick() {
        skillManager.tryCastQueued();
    }

    @Override
    public void finish() {
        manager.timer.cancel(autoClickTimerName);
        removeCloud();
        super.finish();
    }

    private void removeCloud() {
        Logger.info("移除雷云风暴");
        if (cloudSprite != null) {
            cloudSprite.dispose();
            cloudSprite = null;
        }
    }
}
