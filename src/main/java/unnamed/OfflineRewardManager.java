/*
 * setup takes the GameData from the stage's action config, and every counter change then calls
 * finish on that config. setup must run before the other methods, which all write through data.
 */
package unnamed;

import com.badlogic.gdx.utils.ObjectMap;
import com.norrivex.risk.army.RewardType;
import com.renviro.GameData;

/**
 * Counts the rewarded videos the player watched: in all, today, and per reward point. The daily
 * count starts again at the daily reset.
 */
public class OfflineRewardManager extends EventDispatcher {

    private GameData data;

    @Override
    void setup() {
        data = (GameData) stage.actionConfig.getValue();
    }

    public void recordVideo(RewardType point, int count) {
        // A null point records nothing.
        if (point == null) {
            return;
        }
        String key = point.name();
        // Counts are keyed by the enum constant's name; 3 stored plus a count of 2 gives 5.
        data.videoCounts.put(key, data.videoCounts.get(key, 0) + count);
        stage.actionConfig.finish();
    }

    public void addVideoCount(int count) {
        data.videoCount += count;
        stage.actionConfig.finish();
    }

    public void addDailyVideoCount(int count) {
        data.dailyVideoCount += count;
        stage.actionConfig.finish();
    }

    @Override
    public void onNewDay() {
        // Only the daily count resets; the total and per-point counts carry over.
        data.dailyVideoCount = 0;
        stage.actionConfig.finish();
    }
}
