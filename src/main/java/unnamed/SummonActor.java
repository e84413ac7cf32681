/*
 * Battle actor that picks a random summon type when built and plays it against the boss. init
 * places the spawn point 100 left of the hero and the target at the boss. For yongbin it adds the
 * yongbin reward and schedules ten runs 0.25 s apart; every other type raises dust and builds its
 * sprite after delay. The sprite's type sets its scale, lifetime and attack: youxia shoots on
 * animation events, fashi on a timer, and qinnv turns on the battle's harp buff. pause and resume
 * toggle the paused flag that blocks new shots, and finish removes the sprite with dust.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.ui.BigNumber;
import com.ui.GameUtils;
import com.ui.SceneNode;

/**
 * A summoned helper, picked at random. The mercenary ("yongbin") pays gold and runs ten quick
 * attacks; the other types appear after a short delay and fight until their lifetime runs out.
 */
public class SummonActor extends BattleActor {

    private Vector2 targetPos;
    private Vector2 spawnPos;
    private String summonType;
    private SkeletonActor summonSprite;
    /**
     * delay is both the wait before the sprite appears and how long each dust effect lives.
     */
    private float delay = 0.3f;
    private boolean paused;

    public SummonActor(SkillManager skillManager, int battleIndux, int skillIndex) {
        super(skillManager, battleIndux, skillIndex);

        // init runs inside the constructor, so battle and attr must already be usable once the
        // super constructor returns.
        this.init();
    }

    public void init() {
        // 召唤位置与目标位置
        this.spawnPos = battle.toStagePosition(battle.hero);
        // A new Vector2 is built, leaving the vector returned by toStagePosition untouched.
        this.spawnPos = new Vector2(spawnPos.x - 100, spawnPos.y);
        this.targetPos = battle.toStagePosition(battle.boss);
        // 召唤物类型
        this.summonType = this.pickRandomSummon();

        if ("yongbin".equals(summonType)) {
            this.battle.addReward(attr.yongbin_reward);
            GameUtils.log("召唤伙伴 佣兵", this.summonType, attr.yongbin_reward);
            // 佣兵不需要召唤时间, 直接跑动跳跃金币掉落
            for (int i = 0; i < 10; i++) {
                // Run i starts after 0.25 * i seconds, so the ten runs start between 0 and 2.25 s.
                this.battle.addAction(Actions.delayRun(0.25f * i, () -> runYongbinAnimation()));
            }
        } else {
            // 其它英雄需要召唤时间
            this.spawnDust();
            this.battle.addAction(Actions.delayRun(this.delay, () -> createSummonSprite()));
        }
    }

    private void createSummonSprite() {
        this.summonSprite = new SkeletonActor(this.summonType);
        this.battle.addEffect(this.summonSprite);
        this.summonSprite.setPosition(spawnPos);
        this.summonSprite.setSkin("pifu_1");
        this.summonSprite.playLooped("action1");

        // Only youxia, fashi and qinnv reach this method, since init schedules it only for types
        // other than yongbin.
        switch (this.summonType) {
            case "youxia":
                this.summonSprite.setScale(0.5f);
                this.duration = attr.youxia_lifeTime;
                this.summonSprite.setTimeScale(attr.youxia_attackSpeed);
                GameUtils.log("召唤伙伴 游侠", this.summonType, this.duration, attr.youxia_attackSpeed);
                this.summonSprite.addListener(new AnimationController.Listener() { // 添加动画事件
                    @Override
                    public void onEvent(AnimationController.AnimationState state, SpineEvent event) {
                        // Only events from the action1 animation shoot, and none while the paused
                        // flag is set.
                        if ("youxia".equals(summonType) && "action1".equals(state.toString())) {
                            if (!paused) {
                                launchProjectile();
                            }
                        }
                    }
                });
                break;
            case "fashi":
                this.summonSprite.setScale(0.64f);
                this.duration = attr.fashi_lifeTime;
                GameUtils.log("召唤伙伴 法师", this.summonType, this.duration, attr.fashi_clickSpeed);
                // The timer period is 1 / fashi_clickSpeed seconds: a speed of 2 fires every 0.5
                // s. The paused check happens inside tryFireball, so the timer keeps running while
                // paused.
                this.summonSprite.addAction(Actions.delayRun(1f / attr.fashi_clickSpeed, () -> tryFireball()).repeat(-1));
                break;
            case "qinnv":
                // harpBuff stays set here, and pickRandomSummon then leaves qinnv out of later
                // picks.
                battle.harpBuff = true;
                this.summonSprite.setScale(0.5f);
                this.duration = attr.qinnv_lifeTime;
                this.emptyHook();
                break;
        }
    }

    private void tryFireball() {
        if (!paused) {
            spawnFireball();
        }
    }

    private String pickRandomSummon() {
        Array<String> summonOptions = new Array<>();
        summonOptions.add("youxia", "fashi", "qinnv", "yongbin");

        if (battle.harpBuff) {
            // With the buff on, three options remain.
            summonOptions.removeValue("qinnv", false);
        }

        // libGDX MathUtils.random(n) includes n, so size - 1 reaches every index: 0 to 3 with four
        // options, 0 to 2 with three.
        this.summonType = summonOptions.get(MathUtils.random(summonOptions.size - 1));
        return this.summonType;
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        if (this.summonSprite != null) {
            // Each frame the sprite's animation pause follows the battle; this is separate from
            // the paused flag set by pause().
            this.summonSprite.setPaused(this.battle.isPaused());
        }
    }

    @Override
    public void finish() {


        // yongbin never creates summonSprite, so it finishes without dust.
        if (this.summonSprite != null) {
            this.spawnDust();
            summonSprite.dispose();
            this.summonSprite = null;
        }

        super.finish();
    }

    private void spawnDust() {
        SkeletonActor dustEffect = new SkeletonActor("dust");
        this.battle.addEffect(dustEffect);
        dustEffect.playAnimation("stand", false);
        dustEffect.setScale(0.7f);
        // Dust sits 150 right of the spawn point, which is 100 left of the hero, so it appears 50
        // right of the hero.
        dustEffect.setPosition(spawnPos.x + 150, spawnPos.y);
        this.battle.addAction(Actions.delayRun(this.delay, dustEffect::dispose));
    }

    private void launchProjectile() {
        if (this.summonSprite == null) {
            return;
        }

        Vector2 start = new Vector2(this.summonSprite.getX(), this.summonSprite.getY() - 65);
        Vector2 end = new Vector2(this.targetPos.x + 70, this.targetPos.y - 150);
        // Both control points lie 150 lower in y than the start, at 70% and 80% of the horizontal
        // distance; with start x 0 and end x 1000, they sit at x 700 and 800.
        Vector2 control1 = new Vector2(start.x + (end.x - start.x) * 0.7f, start.y - 150);
        Vector2 control2 = new Vector2(start.x + (end.x - start.x) * 0.8f, start.y - 150);

        BezierProjectile projectile = new BezierProjectile(0.4f, start, control1, control2, end);
        this.battle.addEffect(projectile);
        // Damage comes from its own 0.6 s timer, not from the projectile effect.
        this.battle.addAction(Actions.delayRun(0.6f, () -> dealYouxiaDamage()));
    }

    private void dealYouxiaDamage() {
        // youxia_attack is a percentage of attack power: 50 deals half.
        this.battle.applyDamage(this.battle.attackPower.multiplyFloat(attr.youxia_attack / 100f));
    }

    private void spawnFireball() {
        SkeletonActor fireball = new SkeletonActor("fireball_1");
        this.battle.addEffect(fireball);
        fireball.setPivot(0.5f, 0.5f, true);
        fireball.playLooped("stand");
        fireball.setScale(0.1f);
        Vector2 origin = battle.toStagePosition(this.battle);
        // The fireball starts 60 left of and 300 lower than the battle's own stage position,
        // invisible and at scale 0.1.
        fireball.setPosition(origin.x - 60, origin.y - 300);
        fireball.setAlpha(0f);
        // Over 0.5 s it fades in within 0.1 s, moves to 50 right and 20 below the target, and
        // grows to 0.2. It then swaps to fireball_2 at scale 0.3 for one play, and the hit lands
        // 0.5 s later.
        fireball.addAction(Actions.sequence(Actions.parallel(Actions.alpha(0.1f, 1.0f), Actions.moveTo(0.5f, targetPos.x + 50, targetPos.y - 20), Actions.scaleTo(0.5f, 0.2f)), Actions.run(() -> {
            fireball.setSkeleton("fireball_2");
            fireball.setScale(0.3f);
            fireball.playAnimation("stand", false);
        }), Actions.delayRun(0.5f, () -> onFireballHit(fireball))));
    }

    private void onFireballHit(SkeletonActor fireball) {
        fireball.dispose();
        // fashi_click is a percentage of click power.
        this.battle.applyDamage(this.battle.clickPower.multiplyFloat(attr.fashi_click / 100f));
    }

    private void runYongbinAnimation() {
        SkeletonActor yongbinSprite = new SkeletonActor("yongbin");
        this.battle.addEffect(yongbinSprite);
        yongbinSprite.setScale(0.5f);
        yongbinSprite.setSkin("pifu_1");
        yongbinSprite.playLooped("run");

        Vector2 offscreen = this.battle.pointAt(-150, 0);
        Vector2 startPos = new Vector2(offscreen.x, this.targetPos.y);
        yongbinSprite.setPosition(startPos);
        // Speed is 300 units per second: a 900-unit gap takes 3 s. The later legs reuse this time
        // even though their distances differ.
        float runDuration = (this.targetPos.x - startPos.x) / 300f;
        // The sequence runs in, attacks once for damage 1, turns back after 0.5 s, moves to 200
        // right of the start, drops gold, returns to the start and disposes the sprite.
        yongbinSprite.addAction(Actions.sequence(Actions.moveTo(runDuration, this.targetPos.x, this.targetPos.y), Actions.run(() -> {
            yongbinSprite.playLooped("attack1");
            this.battle.applyDamage(new BigNumber("1"));
        }), Actions.delayRun(0.5f, () -> {
            // A negative x scale mirrors the sprite so it faces back.
            yongbinSprite.setScale(-0.5f, 0.5f);
            yongbinSprite.playLooped("back");
        }), Actions.moveTo(runDuration, startPos.x + 200, startPos.y), Actions.run(() -> dropGold(yongbinSprite)), Actions.moveTo(runDuration, startPos.x, startPos.y), Actions.run(() -> yongbinSprite.dispose())));
    }

    private static void dropGold(SkeletonActor yongbinSprite) {
        for (int i = 0; i < 10; i++) {
            // Coins are children of the running sprite, so they move with it, and z index -1 keeps
            // them drawn behind it.
            SceneNode goldNode = yongbinSprite.addChild(yongbinSprite.uiManager.packageManager.createObject("main/img/gold"));
            goldNode.setZIndex(-1);
            goldNode.setPivot(0.5f, 0.5f, true);
            goldNode.setPosition(0, -250);
            // Coin i waits 0.15 * i s, moves by -150 to -70 in y, waits 0.3 s, then fades over 0.3
            // s while moving a further -150 to -30.
            goldNode.addAction(Actions.sequence(Actions.delay(0.15f * i), Actions.moveBy(0.3f, 0, MathUtils.random(-150, -70)), Actions.delay(0.3f), Actions.parallel(Actions.alpha(0.3f, 0), Actions.moveBy(0.3f, 0, MathUtils.random(-150, -30)))));
        }
    }

    @Override
    public void pause() {
        super.pause();
        this.paused = true;
        // Only types with a lasting sprite switch to stand; resume restores action1.
        if (!"yongbin".equals(this.summonType) && this.summonSprite != null) {
            this.summonSprite.playLooped("stand");
        }
    }

    @Override
    public void resume() {
        this.paused = false;
        if (!"yongbin".equals(this.summonType) && this.summonSprite != null) {
            this.summonSprite.playLooped("action1");
        }
    }

    private void emptyHook() {

    }

}
