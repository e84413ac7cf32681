/*
 * Per-session bookkeeping over the persistent GameData taken from the stage's action config. setup
 * must run before start or onResume, since both write through gameData. start counts opens both in
 * GameData and in a local counter that completes the controller on every fifth open. onResume
 * stamps the time that getGameTimeElapsed measures from. The class also holds ready and debug
 * flags and a fallback lookup for manage configs.
 */
package unnamed;

import com.ui.GameUtils;
import com.norrivex.risk.army.ActionConfig;
import com.renviro.GameData;
import com.renviro.ManageConfig;

public class GameSession extends EventDispatcher {

    public ActionConfig controller;
    private GameData gameData;
    /**
     * Counts onResume calls in this object only; unlike the open counts it is not written to
     * GameData.
     */
    private int resumeCount = 0;
    private boolean ready;
    private int pendingOpens = 0;
    /** Debug switch: the pasture shows every configured monster (DebugCheatPage, PastureScene). */
    private boolean testMonsterMeta;

    @Override
    void setup() {
        controller = stage.actionConfig;
        gameData = (GameData) controller.getValue();
    }

    @Override
    public void start() {
        super.start();
        pendingOpens++;
        gameData.todayOpenCount++;
        gameData.openCount++;
        GameUtils.log("进入游戏时间", getGameTimeElapsed());
        // Each fifth start calls complete(true) and subtracts 5, so opens 5 and 10 both trigger it
        // and the counter cycles through 0 to 4.
        if (pendingOpens >= 5) {
            controller.complete(true);
            pendingOpens -= 5;
        }
    }

    public int getResumeCount() {
        return resumeCount;
    }

    /**
     * Seconds or ticks per GameUtils.now since the last resume; 0 until onResume has set
     * curGameTime.
     */
    public int getGameTimeElapsed() {
        if (gameData.curGameTime > 0) {
            return (int) (GameUtils.now() - gameData.curGameTime);
        }
        return 0;
    }

    @Override
    public void onResume() {
        gameData.curGameTime = GameUtils.now();
        resumeCount++;
    }

    @Override
    public void onNewDay() {
        GameUtils.log("第二天游戏时间", gameData.curGameTime, GameUtils.now());
    }

    public com.renviro.GameData getGameData() {
        return gameData;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isTestMonsterMeta() {
        return testMonsterMeta;
    }

    public void setTestMonsterMeta(boolean testMonsterMeta) {
        this.testMonsterMeta = testMonsterMeta;
    }

    public void setShowMap(boolean isShowMap) {
        gameData.isShowMap = isShowMap;
        // Changing map visibility also completes the controller with true.
        controller.complete(true);
    }

    public ManageConfig getManageConfig(int id) {
        ManageConfig manageConfig = events.manageConfig.get(id);
        // An unknown id yields a fresh ManageConfig with an empty standSpine instead of null, so
        // callers need no null check.
        if (manageConfig == null) {
            manageConfig = new ManageConfig();
            manageConfig.standSpine = "";
        }
        return manageConfig;
    }

}
