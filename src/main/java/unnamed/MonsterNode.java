/*
 * A cave battle monster on screen. It looks up its MonsterMeta by index, and on attach it sets up
 * the skeleton and slides in from the right, then loops a random stand animation and sets the
 * battle's multi-monster flag. The battle controller drives hit effects, hp bar updates, playback
 * speed and death through the public methods. An animation listener hides the spine and bar when
 * "death" completes, and loops the wait animation after each completion.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.ui.ScaleNode;
import com.ui.SceneNode;
import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.ArmyScreen;
import com.renviro.CaveConfig;
import com.renviro.MonsterMeta;

public class MonsterNode extends SceneNode {
    private CaveBattleController battle;
    private SceneManager monsterConfig;
    private ArmyManager army;
    private ArmyScreen scene;
    //ui
    public ScaleNode hpBar;
    public SkeletonActor spine;
    private SkeletonActor hitEffect;
    private AnimationController.AnimationListener animListener;
    //data
    public MonsterMeta meta;
    private int monsterIndex;
    private float screenHeight;
    private float screenWidth;
    private int wave;
    private CaveConfig.CaveMeta caveMeta;
    private int yOffset;
    public MonsterNode(CaveBattleController battle, int monsterIndex, int wave, CaveConfig.CaveMeta caveMeta) {
        setStyleByName("main/怪物_Node");
        this.battle = battle;
        scene = (ArmyScreen) uiManager;
        army = scene.armyManager;
        monsterConfig = army.sceneManager;
        this.monsterIndex =monsterIndex;
        this.wave =wave;
        this.caveMeta =caveMeta;
        meta = monsterConfig.getMonsterMeta(this.monsterIndex);
        // 20 px per wave after the first: wave 1 gives 0 and wave 3 gives 40. onAttach subtracts
        // it from the resting x.
        yOffset = (this.wave - 1) * 20;
    }

    //region 初始化资源

    void reloadMeta(){
        // The lookup may return null. showHitEffect guards against that, but onAttach and
        // updateSpine dereference meta, so they need an index with a valid entry.
        meta = monsterConfig.getMonsterMeta(monsterIndex);
    }

    public void showHitEffect() {
        if (meta == null) return;
        // Created once and reused. Skeleton and scale come from meta at the first hit only, so a
        // later reloadMeta does not change them.
        if (hitEffect == null) {
            hitEffect = new SkeletonActor();
            hitEffect.setPivot(0.5f, 0.5f, true);
            addChild(hitEffect);
            hitEffect.setSkeleton(meta.hitEffecName);
            hitEffect.setScale(meta.hitEffecScale);
        }
        hitEffect.playAnimation(meta.hitEffecStatus, false);
        // The offsets are inclusive, so x lands in -20..50 and y in 140..180.
        int a = MathUtils.random(-10*2, 25*2);
        int b = MathUtils.random(70*2, 90*2);
        hitEffect.setPosition(a, b);
    }

    public void updateSpine(float audioSpeeds) {
        if (spine != null) {
            spine.setTimeScale(audioSpeeds);
            String status = spine.getCurrentAnimationName();
            // Keeps the spine on the hit or move animation. Any other current animation, such as
            // stand or wait, is replaced by a looping hit.
            if (!status.equals(meta.statusHit) && !status.equals(meta.statusMove)) {
                spine.playLooped(meta.statusHit);
            }
        }
    }

    public void updateHpBar() {
        if (hpBar!= null) {
            // Animates the bar's scale over 0.1 s toward the battle's remaining hp ratio.
            float p = battle.hpRatio();
            hpBar.addAction(Actions.scaleTo(0.1f, p));
        }
    }

    @Override
    protected void onAttach() {
        super.onAttach();
        hpBar = (ScaleNode) findChild("m_monsterBar");
        spine = (SkeletonActor) findChild("m_monsterSpine");
        // Reloaded on every attach, so a reattached node picks up the current config.
        reloadMeta();
        screenHeight = ScreenUtil.getHeight();
        screenWidth = ScreenUtil.getWidth();
        spine.setSkeleton(meta.monsterName);
        spine.setScale(meta.scale);
        spine.setSkin(meta.skinName);
        playAnim(meta.statusMove);
        // False while the monster enters; playStandAnim sets it true once the slide finishes.
        battle.setMultiMonster(false);
        // Example: width 720 on wave 2 gives mx = 340. The node starts at x = 1060 and moves left
        // by 720 to end at 340.
        float mx = screenWidth * 0.5f - yOffset;
        // set position
        setX(screenWidth + mx);
        // For a dead monster alpha is 0, so the node fades to invisible and the move has zero
        // duration. It jumps to its final x and goes straight to playStandAnim.
        float alpha = army.task.isMonsterDead(monsterIndex) ? 0: 1;
        MonsterNode h = this;
        addAction(Actions.sequence(Actions.alphaTo(alpha * 1f), Actions.moveBy(alpha * 0.3f, -screenWidth, 0), Actions.run(()->{
            h.playStandAnim();
        })));
        // set index
        setZIndex(1);
        updateHpBar();
        bindAnimListener();
    }

    private void playStandAnim() {
        battle.setMultiMonster(true);
        // Picks stand1, stand2 or stand3; both bounds are inclusive.
        spine.playLooped("stand"+MathUtils.random(1, 3));
    }

    private void playAnim(String standType) {
        if (spine != null) {
            spine.playLooped(standType);
        }
    }

    private void bindAnimListener() {
        animListener = new AnimationController.AnimationListener() {

            @Override
            public void onStart(AnimationController.AnimationState state) {
                String animName = String.valueOf(state);
            }

            @Override
            public void onInterrupt(AnimationController.AnimationState state) {

            }

            @Override
            public void onEnd(AnimationController.AnimationState state) {
            }

            @Override
            public void onComplete(AnimationController.AnimationState state) {
                String name = String.valueOf(state);
                // Compares the state's string form with "death", so this relies on
                // AnimationState's toString giving the animation name. The wait animation still
                // loops afterwards on the hidden spine.
                boolean isDeath = name.equals("death");
                if (isDeath) {
                    spine.setAlpha(0);
                    hpBar.setAlpha(0);
                }
                playAnim(meta.statusWait);
            }

            @Override
            public void onEvent(AnimationController.AnimationState state, SpineEvent event) {

            }

            @Override
            public void onDispose(AnimationController.AnimationState state) {

            }

        };
        spine.addListener(animListener);
    }

    //region 行为
    public void onDeath(CaveBattleController battle) {
        if (spine != null) {
            // Resets the playback speed set by updateSpine, so death plays at normal speed. The
            // bar fades out over 0.2 s.
            spine.setTimeScale(1);
            hpBar.addAction(Actions.fadeTo(0.2f, 0));
            playAnim(meta.statusDeath);
        }
    }

    //endregion

    @Override
    public void dispose() {
        if (spine != null) {
            // After disposal spine is null, so updateSpine and playAnim do nothing.
            spine.dispose();
            spine = null;
        }
        super.dispose();
    }

    @Override
    protected void onDetach() {
        super.onDetach();
    }
}
