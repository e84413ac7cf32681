package unnamed;

import com.ui.Logger;

public class ThunderStormSkill extends BattleActor {
    private SkeletonActor cloudSprite;
    private String autoClickTimerName;

    public ThunderStormSkill(SkillManager manager, int eventType, int skillId) {
        super(manager, eventType, skillId);

        // The duration comes from the config entry with id 105, not from skillId.
        duration = battle.config.getSkillById(105).duration;

        Logger.info("雷云风暴", duration);
        spawnCloud();
    }

    public void spawnCloud() {
        // 生成乌云
        final SkeletonActor sprite = new SkeletonActor("wuyun");

        battleNode.addChild(sprite);
        sprite.setPosition(battleNode.anchor.getPositionX() + 50, battleNode.anchor.getPositionY() + 140);
        sprite.setScale(0.5f);
        this.cloudSprite = sprite;
        sprite.addListener(new AnimationController.Listener() {
            @Override
            public void onState(AnimationController.AnimationState state) {
                // The null check ignores state events that arrive after removeCloud.
                if (cloudSprite != null && "come".equals(state.toString())) {
                    cloudSprite.playLooped("stand");
                    // Auto-clicking starts only after the entry animation has played.
                    scheduleAutoClick();
                }
            }
        });
        sprite.playLooped("come");
    }

    private void scheduleAutoClick() {
        // The id in the timer name keeps each instance's timer separate, so cancelling one does
        // not stop another.
        autoClickTimerName = "autoClick" + id;
        final ThunderStormSkill self = this;
        context.getCurrentScene().scheduler.schedule(0.1f,
                () -> self.autoClick(), autoClickTimerName, -1);
    }

    private void autoClick() {
        skillManager.tryCastQueued();
    }

    @Override
    public void onRemove() {
        // The timer is cancelled first so autoClick cannot fire after the skill is removed.
        context.getCurrentScene().scheduler.cancel(autoClickTimerName);
        removeCloud();
        super.onRemove();
    }

    private void removeCloud() {
        Logger.info("移除雷云风暴");
        if (cloudSprite != null) {
            cloudSprite.dispose();
            cloudSprite = null;
        }
    }
}
