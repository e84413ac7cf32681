/*
 * Battle actor that shows a looping spine effect at the hero's position. The constructor copies
 * attackPower, attackSpeed and the hit offsets from battle before initSpine runs, because
 * initSpine and its listener read them. Each "attack" animation event calls battle.attack. A shake
 * action is followed by a random choice between two skill animations. update mirrors the battle's
 * pause state, and dispose releases the spine.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;

public class MonsterBattleActor extends BattleActor {
    protected SkeletonActor spine;
    private com.ui.BigNumber position;
    private float scale;
    private float offsetX;
    private float offsetY;

    public MonsterBattleActor(SkillManager owner, int charId, int zIndex) {
        super(owner, charId, zIndex);
        duration = this.manager.training.getSkill(103).duration;
        // This value is passed to battle.attack on each attack event.
        position = new com.ui.BigNumber(battle.attackPower);
        scale = battle.attackSpeed;
        offsetX = battle.hitOffsetX;
        offsetY = battle.hitOffsetY;
        initSpine();
    }

    protected void initSpine() {
        SkeletonActor spineActor = new SkeletonActor("zhanshi");
        battle.addEffect(spineActor);
        spineActor.setPosition(battle.hero.getX(), battle.hero.getY());
        spine = spineActor;
        spineActor.setPivot(0.5F, 1.0F, true);
        spineActor.setZIndex(-1);
        spineActor.setSkeletonScale(0.5F);
        // The stored attack speed drives the animation playback rate.
        spineActor.setTimeScale(scale);
        spineActor.playLooped("black_stand");
        spineActor.setSkin(battle.getSkinName());
        spine.addListener(new AnimationController.Listener() {
            @Override
            public void onEvent(AnimationController.AnimationState state, SpineEvent event) {
                super.onEvent(state, event);
                if ("attack".equals(event.toString())) {
                    battle.attack(position, offsetX, offsetY, false);
                }

            }
        });
        // After a 0.1-second shake, one random skill animation is chosen.
        Action seq = Actions.sequence(Actions.shakeBy(0.1F, -40, 0.0F),Actions.run(this::playRandomSkill));
        spine.addAction(seq);
    }
    public void playRandomSkill(){
        String skill;
        // MathUtils.random(1,100) is inclusive, so 51 of 100 values pick skill 1 and 49 pick skill
        // 2.
        if(MathUtils.random(1,100)>=50){
            skill ="black_skill_1";
        }else{
            skill ="black_skill_2";
        }
        // Nothing is replayed when the chosen skill matches the value returned by getCurrentAnimationName().
        if(skill.equals(spine.getCurrentAnimationName())){
            return;
        }
        spine.playLooped(skill);
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // The spine pauses whenever the battle is paused.
        if (spine != null) {
            spine.setPaused(battle.isPaused());
        }
    }

    @Override
    public void dispose() {
        // The null check and reset let dispose run twice without disposing the spine again.
        if (spine != null) {
            spine.dispose();
            spine = null;
        }
        super.dispose();
    }
}
