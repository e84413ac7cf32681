/*
 * Drives the new-player guide from the game's one-second tick. Each tick offers the next guide
 * step and, once cave 1 is at its max guide level, checks what that level unlocks. The listener
 * stays in place until release is called.
 */
package unnamed;

import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.MainScene;

/**
 * Runs the new-player guide while a CaveScene is shown: once a second it asks GuideManager for the
 * next guide step (tryTriggerGuide shows it); from cave 1's max guide level, where that step ends,
 * checkCaveLevelGuide unlocks what the level opens (next cave, mine and depot up). release stops it.
 */
public class GuideController {
    private final ArmyManager manager;

    public GuideController(MainScene mainScene, ArmyManager manager) {
        this.manager = manager;
        manager.addListener(this, ArmyManager.EventType.OnSecondTick, this::onSecondTick);
    }

    private void onSecondTick() {
        manager.guide.tryTriggerGuide();
        if (manager.guide.isCaveMaxLevel())
            manager.guide.checkCaveLevelGuide();
    }

    public void release() {
        // Removes every listener registered under this object, including the second-tick one added
        // in the constructor.
        manager.removeListeners(this);
    }
}
