/*
 * Wires two ArmyManager events to a FightingScene's boss redraw methods, with the scene passed as
 * the listener owner.
 */
package unnamed;

import com.norrivex.risk.army.ArmyManager;

/**
 * Keeps a FightingScene's boss widgets in step with the battle: a hit on the boss (fightingReward)
 * redraws its hp bar, more battle time (onRandomEventLifeTimeChange) redraws the timer. The
 * listeners are registered on the scene, so the scene's onDetach removes them.
 */
public class ArmyBinder {
    private final FightingScene scene;

    public ArmyBinder(FightingScene scene) {
        this.scene = scene;
    }

    public void bindModel(ArmyManager model) {
        // Events fired before bindModel runs are not heard, so the widgets keep their last drawing
        // until the next hit or time change.
        model.addListener(scene, ArmyManager.EventType.fightingReward, scene::refreshBossHpBar);
        model.addListener(scene, ArmyManager.EventType.onRandomEventLifeTimeChange, scene::refreshBossTime);
    }
}
