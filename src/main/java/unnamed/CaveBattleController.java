/*
 * Runs combat for the one cave shown by a CavePanel, and init must run before spawning or
 * attacking because it sets the managers. spawnMonsters fills targets with one MonsterTarget for
 * each missing index up to the grade's monsterCount, and index 0 of targets is always the current
 * target. attack takes damage off the shared hp field, not off a target's own hp. When hp reaches
 * zero it removes the head target, handles any key drop and the end of a boss fight, then
 * respawns. startBoss turns the head target into a boss by giving it the cave's boss hp.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;
import com.ui.BigNumber;
import com.ui.Logger;
import com.ui.SceneNode;
import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.ArmyScreen;
import com.norrivex.risk.army.ResultCode;
import com.renviro.CaveConfig;
import com.renviro.GradeConfig;
import com.renviro.ScenesData;

public class CaveBattleController {

    /**
     * Null until init runs; it is also the source of the scene, pasture and drop managers.
     */
    private ArmyManager armyModel;// 军队数据
    // 洞穴层数服务
    private SceneManager dataManager;
    // 牧场数据
    private PastureManager pasture;
    /**
     * Fetched once in init for caveId and passed to every MonsterNode that gets spawned.
     */
    private CaveConfig.CaveMeta bossMeta;
    /**
     * True from a successful startBoss until the killing blow in attack. It blocks a second
     * startBoss and sends attack's progress to the panel's boss bar.
     */
    private boolean bossFighting;
    //当前目标剩余血量
    public BigNumber hp = new BigNumber(0);
    //洞穴数据
    private ScenesData.CaveData caveData;
    //洞穴层数配置
    private GradeConfig.CaveMeta caveMeta;
    //本界面
    private ArmyScreen armyData;
    //目前显示的洞穴层数层数
    private int caveId;
    // 上层
    private CavePanel owner;
    // 怪物盒
    private SceneNode monsterBox;
    /**
     * Order matters here: firstTarget reads index 0, and a kill removes it, so the next target
     * moves to the front.
     */
    public Array<MonsterTarget> targets = new Array<>();
    public MonsterTarget currentTarget;
    public boolean multiMonster;

    private SceneManager.CaveView levelInfo;
    /**
     * Set by each attack and passed to updateSpine in updateDamage.
     */
    private float damageScale = 1f;

    // 单个怪物处理类，包含index和怪物节点
    public class MonsterTarget {
        /**
         * Runs from 1 to monsterCount, and it is also the suffix of the node name
         * "monster_<index>".
         */
        public int index;
        public MonsterNode monster;
        /**
         * Starting hp of this target, used as the denominator in hpRatio; damage is taken off the
         * controller's hp instead.
         */
        public BigNumber hp = new BigNumber(0);
    }

    /**
     * Only reads the cave id from the panel's caveView; managers and hp stay unset until init.
     */
    public CaveBattleController(CavePanel panel) {
        this.armyData = panel.armyScreen;
        this.owner = panel;
        this.levelInfo = this.owner.caveView;
        this.caveId = levelInfo.id;
    }

    public void init(ArmyManager armyModel) {
        this.armyModel = armyModel;
        this.dataManager = this.armyModel.sceneManager;
        this.pasture = this.armyModel.pastureManager;
        monsterBox = owner.findChild("m_monsterBox");
        bossMeta = dataManager.getCaveMeta(this.caveId);
        // Shared hp starts at computeCaveAttack for the panel's level. currentTarget is null here
        // unless targets were already filled.
        hp = dataManager.computeCaveAttack(caveId, levelInfo.level);
        currentTarget = firstTarget();
    }


    /***
     * 手动切换单体/多个对象
     */
    public void setMultiMonster(boolean s) {
        // 多目标数量大于1时启用
        if (caveMeta != null && caveMeta.monsterCount > 1) {
            // A grade with more than one monster forces multi mode whatever s is. caveMeta stays
            // null until spawnMonsters has run, so before that the argument is used as given.
            multiMonster = true;
            return;
        }
        multiMonster = s;
    }

    public boolean isMultiMonster() {
        return this.multiMonster;
    }

    /**
     * 怪物创建
     */
    public void spawnMonsters() {
        // When the cave is not open, targets and currentTarget are left as they were.
        if (!this.dataManager.isCaveOpened(this.caveId)) {
            return;
        }
        caveData = this.dataManager.getCave(this.caveId);
        caveMeta = this.dataManager.getCaveGrade(caveData.level);
        int count = caveMeta.monsterCount;
        // Refills only the missing indexes. For example, with count 3 and targets holding 2 and 3,
        // only index 1 is created, and it is appended last.
        for (int i = 1; i <= count; i++) {
            if (!isMonsterAlive(i)) {
                String monsterSpineName = "monster_" + i;
                MonsterNode m = new MonsterNode(this, caveId, i, bossMeta);
                m.setName(monsterSpineName);
                monsterBox.addChild(m);
                MonsterTarget tar = new MonsterTarget();
                tar.index = i;
                tar.monster = m;
                tar.hp = new BigNumber(this.dataManager.computeCaveAttack(caveId, caveData.level));
                targets.add(tar);
            }
        }
        currentTarget = firstTarget();
    }

    /**
     * 进入boss战
     */
    public void startBoss() {
        // Every guard returns before bossFighting is set, so a call that fails can be retried
        // later.
        if (currentTarget == null) return;
        if (bossFighting) return;

        if (currentTarget.monster == null) return;
        if (currentTarget.monster.hpBar == null) return;
        if (currentTarget.monster.spine == null) return;

        bossFighting = true;

        CaveConfig.CaveMeta meta = this.dataManager.getCaveMeta(caveId);
        // The target's hp and the shared hp both start from the cave's bossHp, so the boss bar
        // starts full.
        currentTarget.hp = new BigNumber(meta.bossHp);
        hp = currentTarget.hp;

        currentTarget.monster.hpBar.setValue(1f);
        currentTarget.monster.hpBar.addAction(Actions.fadeTo(.3f, .3f));
        currentTarget.monster.spine.addAction(Actions.scaleTo(.3f, 1.5f));

        currentTarget.monster.setZIndex(999);

        // The boss bar lives on the panel that battleView finds for this cave; when no panel is
        // found, the bar is skipped.
        CavePanel panel = this.owner.battleView.findPanel(caveId);
        if (panel != null) {
            panel.setBossProgress(1f);
        }
    }

    /**
     * Only checks whether some target holds this index.
     */
    public boolean isMonsterAlive(int i) {
        for (MonsterTarget target : targets) {
            if (target != null && target.index == i) {
                return true;
            }
        }
        return false;
    }

    /**
     * The index argument is not read; the only failure is having no current target.
     */
    ResultCode checkMonster(int index) {
        if (currentTarget == null) {
            return ResultCode.notMonster;
        }
        return ResultCode.Ok;
    }

    /***
     * 攻击
     */
    public AttackResult attack(int id, float s) {
        // Damage uses the level of the cave named by id, while the respawn hp and drops below use
        // the controller's caveId.
        ScenesData.CaveData caveData = this.dataManager.getCave(id);
        currentTarget = firstTarget();
        //播放动画的缩放系数
        damageScale = s;
        BigNumber damage = this.dataManager.computeCaveAttackCapacity(id, caveData.level);
        // Clamps at zero. For example, hp 50 and damage 80 give 0, while hp 100 and damage 30 give
        // 70.
        if (damage.isGreaterOrEqual(hp)) {
            hp = new BigNumber(0);
        } else {
            hp = hp.subtract(damage);
        }
        AttackResult result = new AttackResult();

        // With no target the result is notMonster, returned before hp is reported or any visuals
        // run.
        result.result = checkMonster(id);
        if (result.result.isFailed()) return result;
        result.hp = hp;

        currentTarget.monster.updateHpBar();
        currentTarget.monster.setZIndex(999);

        if (bossFighting) {
            CavePanel panel = this.owner.battleView.findPanel(caveId);
            if (panel != null) {
                panel.setBossProgress(hpRatio());
            }
        }

        // Kill path: play the death, fade out and remove the node, tell the panel, reset hp, then
        // drop the target.
        if (hp.isLessOrEqual(0)) {
            currentTarget.monster.onDeath(this);
            currentTarget.monster.addAction(Actions.sequence(Actions.fadeOut(0.8f), Actions.removeActor()));
            owner.onMonsterKilled();
            // The shared hp goes back to the cave's normal starting value for the next target.
            hp = this.dataManager.computeCaveAttack(caveId, caveData.level);

            // Removes the current target by identity.
            for (int i = 0; i < targets.size; i++) {
                if (targets.get(i).index == currentTarget.index) {
                    targets.removeValue(currentTarget, true);
                }
            }

            // A key drops only if the daily allowance still allows it and the cave meta has a key
            // drop; one drop is recorded.
            boolean hasKey = armyModel.dropManager.canDropDailyKey();
            if (hasKey && this.dataManager.getCaveMeta(this.caveId).hasKeyDrop()) {
                Logger.log("是否掉落钥匙", caveId);
                this.dataManager.addCaveKey(this.caveId, 1);
                armyModel.dropManager.recordDailyDrop(1);

                owner.showKeyDrop();

                armyModel.root.assetLoader.playSound("common/sound/sound_drop_key");
            }
            // A boss kill closes the boss cave. It adds the cave's monster to the pasture only
            // when the pasture lacks it, then fires addMonsterList and the unlock overlay.
            if (bossFighting) {
                bossFighting = false;
                this.dataManager.closeBossCave(this.caveId);
                Logger.log("打完Boos");
                boolean res = pasture.hasMonster(caveData.monsterId);
                if (!res) {
                    pasture.addMonster(this.dataManager.getScenesId(), caveData.monsterId);
                    armyModel.dispatchEvent(ArmyManager.EventType.addMonsterList, caveData.monsterId);
                    //解锁魔兽
                    armyModel.root.overlay.onMonsterUnlock(caveData.monsterId, caveData.id);
                }
            }
            //刷怪
            spawnMonsters();
        } else {
            // A hit that does not kill reports hitMonsters; a kill keeps the Ok from checkMonster.
            result.result = ResultCode.hitMonsters;
        }
        // After a kill, spawnMonsters has reset currentTarget, so the hit effect plays on the new
        // head target.
        updateDamage();
        return result;
    }

    private void updateDamage() {
        if (currentTarget == null) {
            return;
        }
        if (currentTarget.monster == null) {
            return;
        }
        MonsterNode monster = currentTarget.monster;
        monster.updateSpine(damageScale);
        monster.showHitEffect();
    }

    public class AttackResult {
        public ResultCode result;
        public BigNumber hp = new BigNumber(0);
    }


    public MonsterTarget firstTarget() {
        if (targets.size > 0) {
            return targets.get(0);
        }
        return null;
    }

    /**
     * Divides the shared hp by the head target's starting hp through BigNumber.ratio. With no
     * target it gives 1, and the result is capped at 1.
     */
    public float hpRatio() {
        currentTarget = firstTarget();
        float ratio = 1f;
        if (currentTarget != null) {
            ratio = hp.ratio(currentTarget.hp);
        }
        return ratio > 1 ? 1f : ratio;
    }

}
