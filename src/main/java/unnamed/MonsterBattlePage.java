/*
 * Shows one monster in a fight and drives its skeleton animations. The constructor loads the
 * fighting resources, looks up the monster's metadata by id and deactivates the battle activity.
 * onAttach finds the skeleton view, applies its name, scale and skin, and queues an entrance
 * sequence. The last step of that sequence switches to the wait animation, marks the fight
 * started, refreshes and starts the soldier panel and reactivates the activity. A completion
 * listener returns the skeleton to waiting after each non-death animation; onHit plays the hit
 * animation and playDeath the death animation. While the activity is finished, update pauses the
 * skeleton and skips the base update.
 */
package unnamed;

import com.ui.SceneNode;
import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.ArmyScreen;
import com.renviro.FightingConfig;
import com.renviro.MonsterMeta;

public class MonsterBattlePage extends SceneNode {

    public SkeletonActor monsterView;
    private SceneManager monsterManager;
    private ActivityManager battle;
    private BattleScene2 encounter;
    private FightingScene monsterState;
    private boolean battleStarted;
    private MonsterMeta monsterMeta;
    private int monsterId;
    private AnimationController.AnimationListener statusListener;
    private FightingConfig.MonsterMeta meta;
    private ArmyScreen game;
    private ArmyManager gameState;

    public MonsterBattlePage(BattleScene2 encounter, FightingConfig.MonsterMeta meta) {
        this.uiManager.loadPackage("res/fighting.fui");
        setStyleByName("fighting/战斗-怪物");
        game = (ArmyScreen) uiManager;
        gameState = game.armyManager;
        monsterManager = gameState.sceneManager;
        battle = gameState.activity;
        this.encounter = encounter;
        this.meta = meta;
        monsterId = meta.id;
        monsterMeta = monsterManager.getMonsterMetaById(monsterId);
        this.monsterState = encounter.listener;
        this.registerLayout();
        // Kept inactive until the entrance sequence ends in onBattleStart.
        battle.setActive(false);
    }

    @Override
    public void update(float delta) {
        if (monsterView != null && battle != null) {
            // Pauses the skeleton while the activity is finished and resumes it otherwise, checked
            // every frame.
            monsterView.setPaused(battle.isFinished());
        }
        if (battle != null && battle.isFinished()) {
            return;
        }
        super.update(delta);
    }

    @Override
    protected void onAttach() {
        super.onAttach();
        monsterView = (SkeletonActor) findChild("m_monster");
        setupMonsterView();
        onShow();
    }

    private void setupMonsterView() {
        monsterView.setSkeleton(monsterMeta.monsterName);
        monsterView.playLooped(monsterMeta.statusMove);
        monsterView.setSkeletonScale(meta.scale);
        monsterView.setSkin(monsterMeta.skinName);
        float x = this.getX();
        float y = this.getY();

        MonsterBattlePage page = this;
        // Entrance: scale to 0.6, fade in, move to x equal to half this node's width at the
        // current y, then start the fight.
        addAction(Actions.sequence(
                Actions.scaleTo(0.6f),
                Actions.fadeFromTo(0f, 1f),
                Actions.moveTo(1f, getWidth() * 0.5f, y),
                Actions.run(() -> {
                    page.onBattleStart();
                })
        ));


        bindStatusListener();
    }

    private void onBattleStart() {
        monsterView.playLooped(monsterMeta.statusWait);
        battleStarted = true;
        // The soldier panel is refreshed before the activity is reactivated and the panel is
        // started.
        encounter.soldierPanel.refresh();
        battle.setActive(true);
        encounter.soldierPanel.start();
    }

    private void bindStatusListener() {
        statusListener = new AnimationController.AnimationListener() {
            @Override
            public void onStart(AnimationController.AnimationState state) {
                String s = state.toString();
            }

            @Override
            public void onInterrupt(AnimationController.AnimationState state) {

            }

            @Override
            public void onDispose(AnimationController.AnimationState state) {

            }

            @Override
            public void onComplete(AnimationController.AnimationState state) {
                String status = state.toString();
                if (status.equals("death")) {
                    // Time scale 0 holds the final death frame; playDeath sets it back to 1 before
                    // the next death plays.
                    monsterView.setTimeScale(0f);
                    return;
                }
                // Returns to the wait animation after each one-off status, but only while the
                // fight is running; playDeath clears the flag so death is not overridden.
                if (battleStarted) {
                    setStatus(monsterMeta.statusWait);
                }
            }

            @Override
            public void onEnd(AnimationController.AnimationState state) {

            }

            @Override
            public void onEvent(AnimationController.AnimationState state, SpineEvent event) {
                String eventName = state.toString();
            }
        };
        this.monsterView.addListener(statusListener);
    }

    public void onHit(float damage) {
        if (monsterView == null)
            return;
        String statusName = monsterView.getStateString();
        // Hits are ignored during the entrance move and the death animation, so neither is cut
        // short.
        if (statusName.equals(monsterMeta.statusMove) ||
                statusName.equals(monsterMeta.statusDeath)) {
            return;
        }
        setStatus(monsterMeta.statusHit);
    }

    public void playDeath() {
        if (monsterView != null) {
            monsterView.setTimeScale(1f);
            battleStarted = false;
            setStatus(monsterMeta.statusDeath);
        }
    }

    @Override
    protected void onDetach() {
        super.onDetach();
        // Removes this node from the army manager's listeners when it leaves the scene.
        gameState.removeListeners(this);
    }

    private void onShow() {
    }

    public void setStatus(String statusName) {
        // Does nothing until onAttach has found the skeleton view.
        if (monsterView != null) {
            monsterView.playLooped(statusName);
        }
    }
}
