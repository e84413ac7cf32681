/*
 * Tracks game time in whole seconds from the device clock and persists it in the SoleData
 * preferences. load must run first to restore the saved data and compute the next daily and weekly
 * reset. Time then arrives through checkReset, via the scheduled sync, or through tickFlush; both
 * end in applyTime, which records the time, pushes it to ArmyManager.setServerTime and fires day
 * and week rollovers. Saving is batched: tickFlush flushes dirty data every tenth call, while
 * rollovers flush at once.
 */
package com.norrivex.risk.army;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.calrivio.Base64Util;

import java.util.Calendar;

public class DailyTimer {

    private final Preferences prefs;
    private final ArmyManager armyManager;
    private long weekResetTime;
    private long dayResetTime;
    private long lastSeenTime;
    private int elapsedSeconds;
    private Data data;
    private long secondsToDayReset;
    private long secondsToWeekReset;
    /**
     * Counts tickFlush calls down from 10; at zero with unsaved changes, flush runs.
     */
    private int flushCountdown;
    private boolean dirty;
    /**
     * Added to every applied time; this class only ever sets it to zero.
     */
    private long timeOffset;
    /**
     * Zero means no time has been applied since construction or reset; otherwise it holds the last
     * applied time, which is used to reject older times.
     */
    private long lastUpdateTime;

    public DailyTimer(ArmyManager armyManager) {
        this.flushCountdown = 10;
        this.timeOffset = 0L;
        this.lastUpdateTime = 0L;
        this.armyManager = armyManager;
        prefs = Gdx.app.getPreferences("SoleData");
        data = new Data();
    }

    public void load() {
        data.load();
        // While startTime still holds its default, no time was ever saved, so the first launch is
        // stamped with the current clock.
        if (data.startTime == 1555100000L) {
            data.firstLaunchTime = System.currentTimeMillis() / 1000L;
        }
        this.lastSeenTime = data.startTime;
        // Both resets are computed from the saved time. applyTime relies on them, so load must run
        // first, or a zero dayResetTime triggers an immediate rollover.
        this.dayResetTime = resetHour(data.startTime, 0);
        this.weekResetTime = resetNormal(data.startTime, 0);
    }

    public void scheduleTimeSync() {
        DailyTimer self = this;
        // Registers onSyncTick with armyManager.timer under the name sendGetTimeRequest with a 1.0
        // argument; the tick reads the device clock.
        this.armyManager.timer.schedule(1.0f, () -> self.onSyncTick(), "sendGetTimeRequest");
    }

    private void onSyncTick() {
        this.requestTime();
    }

    void requestTime() {
        this.checkReset(System.currentTimeMillis() / 1000L);
    }

    void checkReset(long time) {
        // Times below the default startTime are ignored, and once a time is applied, earlier ones
        // are too, so game time never moves backwards; equal times are accepted.
        boolean needsReset = time >= 1555100000L && (this.lastUpdateTime == 0L || this.lastUpdateTime <= time);
        if (!needsReset) {
            return;
        }
        this.applyTime(time + this.timeOffset);
    }

    public void tickFlush() {
        // After a first applied time, each call moves game time one second past the last one and
        // increments loginCount; before that, only the countdown runs.
        if (this.lastUpdateTime != 0L) {
            Data d = this.data;
            ++d.loginCount;
            this.applyTime(this.lastUpdateTime + 1L + this.timeOffset);
        }
        --this.flushCountdown;
        if (this.dirty && this.flushCountdown <= 0) {
            this.flushCountdown = 10;
            this.flush();
        }
    }

    public void flush() {
        // Syncs lastSeenTime, writes the encoded Data, commits the preferences and restarts the
        // countdown.
        this.lastSeenTime = data.startTime;
        this.data.save();
        this.prefs.flush();
        this.dirty = false;
        this.flushCountdown = 10;
    }

    void applyTime(long time) {
        if (this.data.startTime == 1555100000L) {
            this.lastSeenTime = time;
        }
        // Only the first applied time sets elapsedSeconds: a saved startTime of 1000 and a first
        // time of 1600 give 600, and if nothing was saved, lastSeenTime was set to time above,
        // giving 0.
        if (this.lastUpdateTime == 0L) {
            this.elapsedSeconds = (int) (time - this.lastSeenTime);
        }
        if (this.data.firstLaunchTime == 0L) {
            this.data.firstLaunchTime = this.data.startTime;
        }
        this.lastUpdateTime = time;
        this.data.startTime = time;
        this.dirty = true;
        this.armyManager.setServerTime(time);
        this.secondsToDayReset = this.dayResetTime - time;
        this.secondsToWeekReset = this.weekResetTime - time;
        boolean needsSave = false;
        // A rollover recomputes from lastUpdateTime, so after several missed days advanceDay runs
        // once and onNewDay fires once.
        if (time >= this.dayResetTime) {
            this.advanceDay();
            needsSave = true;
        }
        if (time >= this.weekResetTime) {
            this.advanceWeek();
            needsSave = true;
        }
        if (needsSave) {
            this.flush();
        }
    }

    private void advanceWeek() {
        this.weekResetTime = this.resetNormal(this.lastUpdateTime, 0);
        this.secondsToWeekReset = this.weekResetTime - this.lastUpdateTime;
    }

    private void advanceDay() {
        this.dayResetTime = this.resetHour(this.lastUpdateTime, 0);
        this.secondsToDayReset = this.dayResetTime - this.lastUpdateTime;
        this.armyManager.onNewDay();
    }

    // 下一次每日重置时间（秒）
    private long resetHour(long time, int hour) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time * 1000L);
        // Fields 13, 12 and 11 are Calendar.SECOND, MINUTE and HOUR_OF_DAY, and milliseconds are
        // already zero because time is whole seconds. For 10:30 with hour 0, the result is that
        // day's midnight, which is not after time, so a day is added to reach the next midnight.
        cal.set(13, 0);
        cal.set(12, 0);
        cal.set(11, hour);
        long result = cal.getTimeInMillis() / 1000L;
        if (time >= result) {
            result += 86400L;
        }
        return result;
    }

    // 下一个周一的重置时间（秒）
    private long resetNormal(long time, int hour) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time * 1000L);
        cal.set(13, 0);
        cal.set(12, 0);
        cal.set(11, hour);
        // Field 7 is DAY_OF_WEEK, where 1 is Sunday and 2 is Monday. On Wednesday (4) the offset
        // is 7 - 4 + 2 = 5 days to Monday, and Sunday adds one day. On Monday that midnight has
        // already passed, so the final check adds a week.
        int weekDay = cal.get(7);
        long result = cal.getTimeInMillis() / 1000L;
        if (weekDay == 1) {
            result += 86400L;
        } else if (weekDay != 2) {
            result += (7 - weekDay + 2) * 86400;
        }
        if (time >= result) {
            result += 604800L;
        }
        return result;
    }

    public void reset() {
        // Zeroing lastUpdateTime lets checkReset accept any time again and makes the next
        // applyTime recompute elapsedSeconds; the server time reads zero until the rescheduled
        // sync runs.
        this.lastUpdateTime = 0L;
        this.armyManager.setServerTime(0L);
        this.scheduleTimeSync();
    }

    public int getElapsedSeconds() {
        return this.elapsedSeconds;
    }

    public int getLoginCount() {
        return this.data.loginCount;
    }

    /**
     * Measured from firstLaunchTime, which load or applyTime fills when it is zero.
     */
    public long getSecondsSinceStart() {
        return System.currentTimeMillis() / 1000L - this.data.firstLaunchTime;
    }

    public void release() {
    }

    /**
     * Persisted as four comma-separated fields in the fixed order startTime, firstLaunchTime,
     * loginCount, totalSeconds, Base64-encoded under the data key; load and save must keep the
     * same order.
     */
    class Data {
        long startTime;
        long firstLaunchTime;
        int loginCount;
        long totalSeconds;

        Data() {
            // 1555100000 表示尚未记录时间
            this.startTime = 1555100000L;
            this.firstLaunchTime = 0L;
            this.loginCount = 0;
            this.totalSeconds = 0L;
        }

        void load() {
            String raw = prefs.getString("data", "1555100000,0,0,0");
            String[] parts = Base64Util.decodeBase64(raw).split(",");
            this.startTime = Long.parseLong(parts[0]);
            this.firstLaunchTime = Long.parseLong(parts[1]);
            this.loginCount = Integer.parseInt(parts[2]);
            this.totalSeconds = Long.parseLong(parts[3]);
        }

        void save() {
            // This only stages the string; prefs.flush in DailyTimer.flush commits it.
            String encoded = Base64Util.encodeBase64(startTime + "," + firstLaunchTime + "," + loginCount + "," + totalSeconds);
            prefs.putString("data", encoded);
        }
    }
}
