/*
 * Shows one pasture monster as a scene node. The constructor applies the node style and takes the
 * army screen's managers. onAttach finds the tip label and the spine child, sets up the skeleton,
 * scale and skin from the MonsterMeta, plays the wait animation and then applies the status.
 * applyStatus reads the monster info for a node index from the pasture manager and writes it into
 * the tab animations and the tip text. playAnimation and setPosition act only on the spine child,
 * so calls made before attach or after dispose do nothing.
 */
package unnamed;

import com.ui.LabelNode;
import com.ui.SceneNode;
import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.ArmyScreen;
import com.renviro.MonsterMeta;

public class MonsterSprite extends SceneNode {
    public MonsterMeta meta;
    public SkeletonActor spine;
    public LabelNode tipButton;

    private ArmyScreen scene;

    private ArmyManager armyManager;

    private SceneManager pastureState;

    private PastureManager monsterTable;

    private int nodeIndex;

    private PastureManager.MonsterInfo monsterInfo;

    public MonsterSprite(MonsterMeta meta, int position) {
        setStyleByName("pasture/牧场怪物node");
        this.meta = meta;
        // This cast requires uiManager to be an ArmyScreen; any other screen throws
        // ClassCastException here.
        this.scene = (ArmyScreen) uiManager;
        this.armyManager = this.scene.armyManager;
        this.pastureState = this.armyManager.sceneManager;
        this.monsterTable = this.armyManager.pastureManager;
        this.nodeIndex = position;
        this.setPivot(0.5f, 0.5f, true);
        init();
    }



    void init() {

    }

    public void applyStatus(int nodeIndex) {
        monsterInfo = monsterTable.getMonsterInfo(nodeIndex);
        // monsterInfo is stored before this guard, so it is still updated when the tip label or
        // its animation is missing.
        if (tipButton == null || tipButton.animation == null) return;
        // A nonzero incomeType selects the "reward" tab; zero selects "default".
        animation.setString("tab", monsterInfo.incomeType != 0 ? "reward" : "default");
        tipButton.animation.setString("tab", "" + monsterInfo.attrValue);
        tipButton.setText("" + monsterInfo.monsterId);
    }

    @Override
    protected void onAttach() {
        super.onAttach();

        tipButton = (LabelNode) findChild("m_btnTpis");
        spine = (SkeletonActor) findChild("m_monsterSpine");

        // onAttach assumes the child "m_monsterSpine" exists; if findChild returns null, this line
        // throws.
        spine.setSkeleton(meta.monsterName);
        spine.setSkeletonScale(meta.pastureScale);
        spine.setSkin(meta.skinName);
        playAnimation(meta.statusWait);

        // This runs last because applyStatus needs tipButton, which is looked up above.
        applyStatus(nodeIndex);
    }

    public void playAnimation(String status) {
        if (spine != null) {
            spine.playLooped(status);
        }
    }

    @Override
    public void dispose() {
        if (spine != null) {
            spine.dispose();
            // The field is cleared so later playAnimation and setPosition calls are skipped.
            spine = null;
        }
        super.dispose();
    }

    @Override
    protected void onDetach() {
        super.onDetach();
    }

    public void setPosition(int x, int y) {
        if (spine != null) {
            spine.setPosition(x, y);
        }
    }


}
