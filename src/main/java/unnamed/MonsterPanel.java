package unnamed;

import com.norrivex.risk.army.ArmyScreen;
import com.renviro.FightingConfig;
import com.renviro.MonsterMeta;
import com.ui.SceneNode;

/**
 * The chapter's monster in a battle: its skeleton, scaled by the chapter, fading in once added.
 */
public class MonsterPanel extends SceneNode {
    private final BattleScene2 battle;
    private final SkeletonActor spine;

    public MonsterPanel(BattleScene2 battle, FightingConfig.MonsterMeta monsterMeta) {
        this.battle = battle;
        MonsterMeta meta = ((ArmyScreen) uiManager).timeSource.box.getMonsterMetaById(monsterMeta.id);
        spine = new SkeletonActor(meta.monsterName);
        spine.setSkeletonScale(monsterMeta.scale);
        spine.playLooped(meta.statusWait);
        addChild(spine);
    }

    @Override
    protected void onAttach() {
        super.onAttach();
        addAction(Actions.fadeTo(0.3f, 1f));
    }

    /** Stops the monster: its running actions end. */
    public void detach() {
        clearEffect();
        spine.clearEffect();
    }
}
