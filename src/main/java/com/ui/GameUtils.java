/*
 * Static helpers shared by game code; the weighted pick goes to Logger and the time text to
 * TimeFormatter.
 */
package com.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.Calendar;

/**
 * Game helpers: debug log, the clock in seconds, time text and a weighted random pick.
 */
public class GameUtils {

    /** Logs the values, space separated, under the tag "game". */
    public static void log(Object... values) {
        // Nothing is logged before the libGDX application exists.
        if (Gdx.app == null)
            return;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0)
                sb.append(' ');
            sb.append(values[i]);
        }
        Gdx.app.log("game", sb.toString());
    }

    /** Current time in seconds. */
    public static long now() {
        // Whole seconds; the milliseconds are truncated.
        return System.currentTimeMillis() / 1000L;
    }

    /** Current time in seconds (as {@link #now()}). */
    public static long currentTime() {
        return now();
    }

    /** Seconds from now to the next local midnight. */
    public static int secondsToNextDay() {
        Calendar c = Calendar.getInstance();
        long nowMs = c.getTimeInMillis();
        // The calendar moves to tomorrow and is then set back to midnight, so at 23:59:30 the
        // result is 30.
        c.add(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return (int) ((c.getTimeInMillis() - nowMs) / 1000L);
    }

    /** Picks a key at random, each with a chance in proportion to its weight; null when all weigh 0. */
    public static <K> K randomKey(ObjectMap<K, Integer> weights) {
        return Logger.pickByWeight(weights.keys().toArray(), weights::get);
    }

    /** Seconds as "h:m:s" from one hour up, else "m:s". */
    public static String formatTime(long seconds) {
        int s = (int) seconds;
        // 3600 seconds and above use the hours form; 125 is formatted with the "m:s" pattern.
        return s >= 3600 ? TimeFormatter.formatWithHours(s) : TimeFormatter.format(s, "m:s");
    }
}
