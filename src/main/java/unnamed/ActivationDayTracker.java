/*
 * Records the first activation time of the app in a file under the app's files directory, and
 * reports which day since then a given time falls on, counting from 1. Both public methods lazily
 * build one shared DayCounter. If the file holds a positive timestamp, the counter uses it with
 * the new flag off. Otherwise the supplied time is written to the file and becomes day one, with
 * the new flag on. All static methods are synchronized on the class, so the read-then-write step
 * runs once even under concurrent first calls.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * 用户“激活第几天”统计
 */
public final class ActivationDayTracker {

    /**
     * Cached for the life of the process and never cleared here, so after the first call the file
     * is not read again and the first-day time stays fixed.
     */
    private static DayCounter counter;

    public static synchronized DayCounter getOrInitCounter(Context context, long nowMs) {
        if (counter != null) {
            return counter;
        }

        // A missing, empty, unparsable or non-positive stored value comes back as 0, so any of
        // these is treated as a first launch and the file is overwritten with nowMs.
        long firstDayTs = readFirstActiveTime(context);
        if (firstDayTs > 0) {
            counter = new DayCounter(false, firstDayTs);
            return counter;
        }

        saveFirstActiveTime(context, "" + nowMs);
        counter = new DayCounter(true, nowMs);
        return counter;
    }

    /**
     * Same lazy initialisation as getOrInitCounter, inlined, followed by the day lookup.
     */
    public static synchronized int getDayIndex(Context context, long nowMs) {
        if (counter == null) {
            long firstDayTs = readFirstActiveTime(context);
            if (firstDayTs > 0) {
                counter = new DayCounter(false, firstDayTs);
            } else {
                saveFirstActiveTime(context, "" + nowMs);
                counter = new DayCounter(true, nowMs);
            }
        }
        return counter.dayIndexAt(nowMs);
    }

    private static synchronized long readFirstActiveTime(Context context) {
        String path = context.getFilesDir().getPath();
        String value = FileUtils.readFile(path, "first_actvite_time", false);
        if (TextUtils.isEmpty(value)) {
            return 0;
        }

        long ts;
        try {
            ts = Long.valueOf(value);
        } catch (Exception e) {
            return 0;
        }
        if (ts <= 0) {
            return 0;
        }
        return ts;
    }

    private static synchronized void saveFirstActiveTime(Context context, String value) {
        String path = context.getFilesDir().getPath();
        FileUtils.writeFile(path, "first_actvite_time", value, false);
    }

    public static class DayCounter {

        long firstDayMillis;
        boolean isNew;

        private DayCounter(boolean isNew, long firstDayMillis) {
            this.isNew = isNew;
            this.firstDayMillis = firstDayMillis;
        }

        public int dayIndexAt(long nowMillis) {
            if (this.firstDayMillis == nowMillis) {
                return 1;
            }
            if (nowMillis > this.firstDayMillis) {
                long daysMillis = nowMillis - this.firstDayMillis;
                // Counts elapsed 24-hour blocks, not calendar dates: first at 0 and now at
                // 90,000,000 ms (25 h) gives 90,000,000 / 86,400,000 = 1, so day 2.
                int index = (int) (daysMillis / (24 * 60 * 60 * 1000L)) + 1;
                if (index < 1) {
                    return 1;
                }
                return index;
            }
            // A time earlier than the first day also reports day 1.
            return 1;
        }

        /**
         * Returns true at most once per counter, because the first call clears the flag.
         */
        public synchronized boolean consumeNewFlag() {
            boolean val = this.isNew;
            this.isNew = false;
            return val;
        }

    }

}
