package unnamed;

import com.norrivex.risk.army.ArmyScreen;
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
        battle.init(armyScreen.timeSource);
        registerLayout();
    }

    /** The cave's soldiers attack at the cave's attack speed. */
    @Override
    public void update(float dt) {
        super.update(dt);
        if (!armyScreen.timeSource.box.isCaveOpened(caveView.id))
            return;
        attackTimer += dt * armyScreen.timeSource.box.computeCaveAttackSpeed(caveView.id, caveView.level);
        if (attackTimer >= 1f) {
            attackTimer -= 1f;
            battle.attack(caveView.id, 1f);
        }
    }

    @Override
    protected void onAttach() {
        super.onAttach();
        battle.spawnMonsters();
    }

    /** Shows the boss's remaining hp, 0 to 1. */
    public void setBossProgress(float ratio) {
        SceneNode bar = findChild("m_bossProgress");
        if (bar != null)
            bar.setValue(ratio);
    }

    /** A monster died: the next ones come. */
    public void onMonsterKilled() {
        battle.spawnMonsters();
    }

    /** Shows a key dropping from the cave. */
    public void showKeyDrop() {
        SceneNode key = uiManager.packageManager.createObject("box/钥匙node");
        addChild(key);
        key.addAction(Actions.sequence(Actions.moveBy(0.5f, 0, 80), Actions.removeSelf()));
    }

    /** Plays the cave's open animation. */
    public void playOpenAnimation() {
        if (animation != null)
            animation.startTrigger("open");
    }

    public void setLocked(boolean locked) {
        if (animation != null)
            animation.setString("lock", locked ? "lock" : "unlock");
    }
}
