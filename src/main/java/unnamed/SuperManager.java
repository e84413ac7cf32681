/*
 * Manager that passes badge draws on to the super configuration and decides once whether to show
 * the rating prompt. The prompt flag lives in the saved game data.
 */
package unnamed;

import com.renviro.GameData;
import com.renviro.SuperConfig;

/**
 * Super income: badge draws from SuperConfig's weighted reward table, and the one-time rating
 * prompt.
 */
public class SuperManager extends EventDispatcher {

    /**
     * Each draw call goes straight to the configuration, so the weighting and randomness live
     * there.
     */
    public SuperConfig.BadgeMeta drawBadge() {
        return events.superConfig.drawBadge();
    }

    public SuperConfig.BadgeMeta drawSeniorBadge() {
        return events.superConfig.drawSeniorBadge();
    }

    public SuperConfig.BadgeMeta drawLowestBadge() {
        return events.superConfig.drawLowestBadge();
    }

    /** True the first time only; the answer is saved. */
    public boolean shouldShowEvaluate() {
        // Reads the current game data, flips its flag on the first call and completes the config
        // with the changed data. Later calls see the flag and return false.
        GameData data = (GameData) stage.actionConfig.getValue();
        if (data.evaluateShown) {
            return false;
        }
        data.evaluateShown = true;
        stage.actionConfig.complete(true);
        return true;
    }
}
