/*
 * Runs the limited-time event for the game by comparing the time now against times from the value
 * config. It uses server time when available and falls back to device time otherwise. The flags in
 * GameData record a finished state, the end event and whether rewards were taken. Every change to
 * these flags is followed by stage.actionConfig.finish(), and sync() clears them whenever the
 * configured activity id changes. getStatus() calls sync() first, so claim() and the UI always see
 * the flags of the current activity. tick() fires the end event once, and only while the player is
 * still in the activity scene.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;
import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.ResultCode;
import com.renviro.ActivityMeta;
import com.renviro.GameData;
import com.renviro.Reward;
import com.renviro.RewardConfig;
import com.renviro.ScenesData;
import com.renviro.ScenesMeta;
import com.renviro.ValueConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * The limited-time activity. Its scene and times come from the A/B config
 * (ValueConfig.activity: activity_id, activity_coming, activity_begin, activity_elite,
 * activity_end; epoch seconds or "yyyy-MM-dd HH:mm:ss"), its tasks and rewards from ActivityMeta
 * and RewardConfig. Before activity_begin it is coming (status type 1), then running (2: enter
 * switches to the activity scene), after activity_end ended (3: claim hands out the rewards once).
 */
public class ActivityLogic extends EventDispatcher {

    /** The scene the player goes back to when the activity ends. */
    public static final String HOME_SCENE = "10001";

    public static class ActivityStatus {
        /** 1 coming, 2 running, 3 ended */
        public int type;
        public String sceneId;
        /** "coming", "running" or "end" */
        public String statusKey;
        public String activityTab;
        public String enterTab;
        /** seconds until begin, end and elite */
        public int startTime;
        public int endTime;
        public int eliteTime;
        public boolean hasNext;
        public String nextSceneId;
        public int nextStartTime;
    }

    public static class ActivityTaskInfo {
        public int id;
        public String text;
        public int target;
        public int progress;
        public boolean done;
    }

    public static class ActivityResult {
        public ResultCode status = ResultCode.noActivity;
        public Array<Reward> rewards = new Array<>();
    }

    private GameData data;

    @Override
    void setup() {
        // setup must run before any method that touches data.
        data = (GameData) stage.actionConfig.getValue();
    }

    private ValueConfig.Activity ab() {
        ValueConfig vc = events.valueConfig;
        return vc == null ? null : vc.activity;
    }

    private String activityId() {
        ValueConfig.Activity a = ab();
        return a == null || a.activity_id == null || a.activity_id.isEmpty() ? null : a.activity_id;
    }

    private static long time(String value) {
        // A missing, empty or unparsable value returns 0. A begin time of 0 then counts as already
        // passed, and an end time of 0 makes isEnded true as soon as an id is set. The date form
        // is parsed in the device's default time zone.
        if (value == null || value.isEmpty()) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(value.trim()).getTime() / 1000L;
            } catch (ParseException e2) {
                return 0;
            }
        }
    }

    private long now() {
        // A positive serverTime wins, so the times are not affected by the device clock once the
        // server time is known.
        return armyManager.serverTime > 0 ? armyManager.serverTime : System.currentTimeMillis() / 1000L;
    }

    /** A new activity id starts its flags afresh. */
    private void sync() {
        String id = activityId();
        // The same id keeps its flags. A new id clears all three flags, so rewards can be claimed
        // again for the next activity.
        if (id != null && !id.equals(data.activityId)) {
            data.activityId = id;
            data.activityFinished = false;
            data.activityEnded = false;
            data.activityRewarded = false;
            stage.actionConfig.finish();
        }
    }

    public boolean isAvailable() {
        return activityId() != null;
    }

    /** From activity_coming to activity_end. */
    public boolean isOpen() {
        if (!isAvailable()) {
            return false;
        }
        long now = now();
        long coming = time(ab().activity_coming);
        // If activity_coming is unset or unparsable, the open window starts at activity_begin
        // instead.
        if (coming == 0) {
            coming = time(ab().activity_begin);
        }
        return now >= coming && now < time(ab().activity_end);
    }

    /** From activity_begin until activity_end, and after it until its rewards are taken. */
    public boolean isActiveNow() {
        if (!isAvailable()) {
            return false;
        }
        long now = now();
        // Past activity_end this stays true until the rewards are claimed. getStatus checks
        // isEnded first, so the status still reads ended.
        return now >= time(ab().activity_begin) && (now < time(ab().activity_end) || !data.activityRewarded);
    }

    public boolean isEnded() {
        return isAvailable() && now() >= time(ab().activity_end);
    }

    /** Day of the activity, 1 on its first day. */
    public int getDayIndex() {
        if (!isAvailable()) {
            return 0;
        }
        long since = now() - time(ab().activity_begin);
        // Days are 86400-second blocks counted from begin: 90000 seconds after begin is day 2, and
        // any time before begin gives 0.
        return since < 0 ? 0 : (int) (since / 86400L) + 1;
    }

    public ScenesMeta getActivityScene() {
        String id = activityId();
        return id == null ? null : events.scenes.get(id);
    }

    public ScenesMeta getMeta() {
        return getActivityScene();
    }

    public ScenesMeta getActivityMeta() {
        return getActivityScene();
    }

    public ActivityStatus getStatus() {
        sync();
        ActivityStatus s = new ActivityStatus();
        s.sceneId = activityId();
        if (s.sceneId == null) {
            s.type = 1;
            s.statusKey = "coming";
        } else {
            long now = now();
            ValueConfig.Activity a = ab();
            // Remaining seconds are clamped at 0, so past times show as 0 rather than as negative
            // counts.
            s.startTime = (int) Math.max(0, time(a.activity_begin) - now);
            s.endTime = (int) Math.max(0, time(a.activity_end) - now);
            s.eliteTime = (int) Math.max(0, time(a.activity_elite) - now);
            // Ended is checked before running, because isActiveNow stays true after the end until
            // the rewards are taken.
            if (isEnded()) {
                s.type = 3;
                s.statusKey = "end";
            } else if (isActiveNow()) {
                s.type = 2;
                s.statusKey = "running";
            } else {
                s.type = 1;
                s.statusKey = "coming";
            }
        }
        s.activityTab = s.statusKey;
        s.enterTab = s.statusKey;
        return s;
    }

    public ActivityStatus getActivityStatus() {
        return getStatus();
    }

    public Array<ActivityTaskInfo> getTasks() {
        Array<ActivityTaskInfo> list = new Array<>();
        String id = activityId();
        ActivityMeta meta = events.activityConfig;
        ActivityMeta.ActivityItem item = id == null || meta == null ? null : meta.activities.get(id);
        if (item == null) {
            return list;
        }
        int opened = 0;
        // The local data here is the scene's data and shadows the GameData field. Progress is the
        // number of caves with status 2 in the activity scene.
        ScenesData.Data data = armyManager.sceneManager.getDataById(id);
        if (data != null) {
            for (ScenesData.CaveData cave : data.caveMap.values()) {
                if (cave.status == 2) opened++;
            }
        }
        for (ActivityMeta.TaskMeta t : item.tasks) {
            ActivityTaskInfo info = new ActivityTaskInfo();
            info.id = t.id;
            info.text = t.text;
            info.target = t.target;
            // All tasks share the same count of opened caves. With 3 opened, a task with target 2
            // is done at 2/2, while a task with target 5 shows 3/5 and is not done.
            info.progress = Math.min(opened, t.target);
            info.done = opened >= t.target;
            list.add(info);
        }
        return list;
    }

    /** The first task not done yet, 0 when all are done or there are none. */
    public int getTaskId() {
        for (ActivityTaskInfo t : getTasks()) {
            if (!t.done) {
                return t.id;
            }
        }
        return 0;
    }

    /**
     * The enter button: Ok while running (the page then switches scene); once ended, Ok with the
     * rewards the first time only; otherwise stayTuned before the start, noActivity after.
     */
    public ActivityResult claim() {
        ActivityResult r = new ActivityResult();
        ActivityStatus s = getStatus();
        if (s.sceneId == null) {
            return r;
        }
        if (s.type == 1) {
            r.status = ResultCode.stayTuned;
        } else if (s.type == 2) {
            r.status = ResultCode.Ok;
        } else if (!data.activityRewarded) {
            ActivityMeta.ActivityItem item = events.activityConfig == null ? null : events.activityConfig.activities.get(s.sceneId);
            RewardConfig rc = events.rewardConfig;
            if (item != null && rc != null) {
                for (int rewardId : item.rewards) {
                    // Reward ids that have no entry in the config are skipped without error.
                    RewardConfig.RewardMeta m = rc.rewards.get(rewardId);
                    if (m != null) {
                        Reward reward = new Reward();
                        reward.type = m.type;
                        reward.count = m.count;
                        r.rewards.add(reward);
                    }
                }
            }
            // The flag is set even when the item or reward config is missing, in which case this
            // claim returns Ok with an empty list.
            data.activityRewarded = true;
            stage.actionConfig.finish();
            r.status = ResultCode.Ok;
        }
        return r;
    }

    /** Whether the task button works in the scene sceneId: while the activity is open. */
    public boolean isLoaded(String sceneId) {
        return isOpen();
    }

    /** The ended activity's scene, waiting to be finished; null otherwise. */
    public String getPendingId() {
        return isEnded() ? activityId() : null;
    }

    /** The player is still in the activity scene. */
    public boolean canStart() {
        String id = activityId();
        return id != null && id.equals(armyManager.sceneManager.getScenesId());
    }

    public void goHome() {
        // The scene is switched before the event is sent, so listeners see the home scene already
        // active.
        armyManager.sceneManager.switchScene(HOME_SCENE);
        armyManager.dispatchEvent(ArmyManager.EventType.switchSceneChanged, HOME_SCENE);
    }

    public boolean isFinished() {
        return data.activityFinished;
    }

    public boolean isFinishedFlag() {
        return data.activityFinished;
    }

    public void setFinished(boolean finished) {
        data.activityFinished = finished;
        stage.actionConfig.finish();
    }

    public void setActivityEnded(boolean ended) {
        data.activityEnded = ended;
        stage.actionConfig.finish();
    }

    @Override
    public void tick() {
        // The activityEnded flag makes the end event fire once per activity id. The scene check
        // delays it until the player is actually in the activity scene.
        if (isAvailable() && isEnded() && !data.activityEnded && activityId().equals(armyManager.sceneManager.getScenesId())) {
            armyManager.dispatchEvent(ArmyManager.EventType.ActivityEnd, activityId());
            data.activityEnded = true;
        }
    }
}
