/*
 * Controls one cave panel in the mine list. The constructor builds its battle controller, sets the
 * lock from whether the cave is open and lays out the keys already dropped. update feeds attacks
 * to the battle while the cave is open, and the battle calls back into onMonsterKilled and
 * setBossProgress. onLockClick hands buying to pages, which then call refresh; refresh opens the
 * cave in SceneManager once it is bought.
 */
package unnamed;

import com.norrivex.risk.army.ArmyScreen;
import com.norrivex.risk.army.MainScene;
import com.ui.Button;
import com.ui.SceneNode;

/**
 * One cave of the mine list: shows the cave, runs its monster fight (CaveBattleController, one
 * attack per attack-speed second) and shows the boss progress, the lock and key drops.
 */
public class CavePanel extends SceneNode {
    public ArmyScreen armyScreen;
    public SceneManager.CaveView caveView;
    /** The mine list that holds this panel. */
    public MineListController battleView;
    private final CaveBattleController battle;
    /** Attacks due, counted up by the cave's attack speed per second. */
    private float attackTimer;

    public CavePanel(MineListController battleView, SceneManager.CaveView caveView) {
        setStyleByName("main/洞穴_Node");
        this.armyScreen = (ArmyScreen) uiManager;
        this.battleView = battleView;
        this.caveView = caveView;
        battle = new CaveBattleController(this);
        battle.init(armyScreen.armyManager);
        registerLayout();
        // A cave not yet opened shows its lock; refresh and playOpenAnimation clear it later.
        setLocked(!armyScreen.armyManager.sceneManager.isCaveOpened(caveView.id));
        // One key node per key counted in the cave view when the panel is built.
        for (int i = 0; i < caveView.dropKeyCount; i++)
            showKeyDrop();
        ((Button) findChild("m_btnLock")).addClickListener(b -> onLockClick());
        ((Button) findChild("m_btnUp")).addClickListener(b -> armyScreen.getCurrentScene().getOrCreate(UpgradePanel.class, 1, caveView.id));
    }

    /**
     * The lock: a boss cave still locked (6, 7) is unlocked with diamonds and an unlocked one (8,
     * 9) offers its boss (BossBuyPage lockCave, hitBoss); a buyable cave (1, or 0 after an open
     * cave, as cave 2 after cave 1) is bought with its diamonds (BossConfirmPage); any other sells
     * nothing.
     */
    private void onLockClick() {
        // Reloads the view first, as the status may have changed since the panel was built.
        caveView = armyScreen.armyManager.sceneManager.getCaveView(caveView.id);
        int status = caveView.status;
        // Locked boss caves (6, 7) pass unlockDiamonds and 2 to the page; unlocked ones (8, 9)
        // pass unlockDiamond and 1.
        if (status >= 6 && status <= 9)
            armyScreen.getCurrentScene().getOrCreate(BossBuyPage.class, this, caveView.id,
                    status <= 7 ? caveView.unlockDiamonds : caveView.unlockDiamond, status <= 7 ? 2 : 1);
        else if (status == 1 || status == 0 && armyScreen.armyManager.sceneManager.isCaveOpened(caveView.id - 1))
            armyScreen.getCurrentScene().getOrCreate(BossConfirmPage.class, this, caveView.id, caveView.unlockDiamond, 1);
    }

    /**
     * A page bought this cave (caveView is its new view): a bought cave (openType set) opens, a
     * boss cave (8, 9) waits for its boss.
     */
    @Override
    public void refresh() {
        SceneManager box = armyScreen.armyManager.sceneManager;
        int status = box.getCave(caveView.id).status;
        // Caves in status 2, 8 or 9 are not opened here even when openType is set.
        if (box.getCave(caveView.id).openType > 0 && status != 2 && status != 8 && status != 9)
            box.openCave(caveView.id);
        setLocked(!box.isCaveOpened(caveView.id));
    }

    /** The cave's soldiers attack at the cave's attack speed. */
    @Override
    public void update(float dt) {
        super.update(dt);
        if (!armyScreen.armyManager.sceneManager.isCaveOpened(caveView.id))
            return;
        // Attack speed is attacks per second: at speed 2.5 and dt 0.5 the timer gains 1.25, one
        // attack fires and 0.25 carries over.
        attackTimer += dt * armyScreen.armyManager.sceneManager.computeCaveAttackSpeed(caveView.id, caveView.level);
        // At most one attack per frame; a backlog above 1 stays in the timer and is paid off one
        // per later frame.
        if (attackTimer >= 1f) {
            attackTimer -= 1f;
            battle.attack(caveView.id, 1f);
        }
    }

    @Override
    protected void onAttach() {
        super.onAttach();
        // Monsters are spawned each time the panel is attached, not only when it is built.
        battle.spawnMonsters();
    }

    /** Shows the boss's remaining hp, 0 to 1. */
    public void setBossProgress(float ratio) {
        SceneNode bar = findChild("m_bossProgress");
        if (bar != null)
            bar.setValue(ratio);
    }

    /**
     * A monster died: the cave earns its gold (attack times monsterGoldCoefficient, as
     * computeCaveDps counts it) and the next ones come.
     */
    public void onMonsterKilled() {
        SceneManager box = armyScreen.armyManager.sceneManager;
        int level = box.getCave(caveView.id).level;
        float coefficient = armyScreen.armyManager.config.globalConfig.monsterGoldCoefficient;
        // Gold per kill is attack times the coefficient: attack 200 with coefficient 0.5 adds 100
        // to the cave.
        box.addCaveGold(caveView.id,
                box.computeCaveAttack(caveView.id, level).multiplyFloat(coefficient));
        battle.spawnMonsters();
    }

    /** Shows a key dropped in the cave; the player's tap picks it up and it flies home. */
    public void showKeyDrop() {
        Button key = (Button) uiManager.packageManager.createObject("box/钥匙node");
        addChild(key);
        key.addAction(Actions.moveBy(0.5f, 0, 80));
        key.addClickListener(button -> {
            // A tap moves one key from the cave to the player's keys and shows the key box, which
            // needs the current scene to be the MainScene.
            armyScreen.armyManager.sceneManager.removeCaveKey(caveView.id, 1);
            armyScreen.armyManager.dropManager.gainKey(1);
            ((MainScene) armyScreen.getCurrentScene()).showKeyBox();
            // The node is disposed, so each key can be collected once.
            key.dispose();
        });
    }

    /** The cave has opened: plays its open animation, unlocks it and its monsters come. */
    public void playOpenAnimation() {
        if (animation != null)
            animation.startTrigger("open");
        setLocked(false);
        battle.spawnMonsters();
    }

    public void setLocked(boolean locked) {
        if (animation != null)
            animation.setString("lock", locked ? "lock" : "unlock");
    }
}
