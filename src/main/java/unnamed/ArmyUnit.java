/*
 * Holds the manager from init and a started flag; refresh either computes and dispatches the
 * reward or parks the seconds, and start replays the parked value once.
 */
package unnamed;

import com.norrivex.risk.army.ArmyManager;
import com.ui.BigNumber;

/**
 * Works out what the current scene earned while the player was away: refresh(seconds) turns the
 * offline seconds into gold at the scene's gold income and hands it to the offline reward. Until
 * the game clock has a time (start) the seconds wait.
 */
public class ArmyUnit {

    private ArmyManager manager;
    private boolean started;
    private int pendingSeconds;

    public void init(ArmyManager manager) {
        this.manager = manager;
    }

    public void start() {
        started = true;
        if (pendingSeconds > 0) {
            int seconds = pendingSeconds;
            // Cleared before the replay so the same seconds are never paid twice.
            pendingSeconds = 0;
            refresh(seconds);
        }
    }

    public void refresh(int seconds) {
        if (manager == null) {
            return;
        }
        // SceneManager.scheduleCaveRefresh has taken these seconds: the scene's offline time is kept again
        manager.sceneManager.setOfflineSaveActive(true);
        if (seconds <= 0) {
            return;
        }
        if (!started) {
            // Overwrites rather than adds: refresh(120) then refresh(30) before start leaves 30
            // pending.
            pendingSeconds = seconds;
            return;
        }
        // Example: an income of 5 per second over 600 seconds gives 3000 gold.
        BigNumber gold = manager.sceneManager.getMaxIncome().multiplyInt(seconds);
        manager.activity.setOfflineReward(gold, seconds);
        manager.dispatchEvent(ArmyManager.EventType.OnScenesOfflineReward);
    }
}
