/*
 * Measures elapsed wall-clock milliseconds by adding the span since the last resume to the total
 * from earlier spans. resumeFrom starts timing. pause folds the running span into the total, so a
 * later resumeFrom given the current time continues the count rather than restarting it. Readings
 * convert to seconds, minutes, hours or days by float division.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public class Stopwatch {
    private long startTime;
    private boolean running = false;
    private TimeUnit defaultUnit;
    private long accumulated;

    public Stopwatch(TimeUnit defaultUnit) {
        this.defaultUnit = defaultUnit;
        accumulated = 0;
    }

    private long currentElapsedMillis() {
        if (!running) {

            return accumulated;
        }
        return System.currentTimeMillis() - startTime + accumulated;
    }

    public float elapsed(TimeUnit unit) {
        float ti = currentElapsedMillis();
        try {
            if (unit == TimeUnit.MILLISECONDS) {
                // already in milliseconds
            } else if (unit == TimeUnit.SECONDS) {
                ti = ti / 1000;
            } else if (unit == TimeUnit.MINUTES) {
                ti = ti / 1000 / 60;
            } else if (unit == TimeUnit.HOURS) {
                ti = ti / 1000 / 60 / 60;
            } else if (unit == TimeUnit.DAYS) {
                ti = ti / 1000 / 60 / 60 / 24;
            }

            return ti;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    public float elapsedInDefaultUnit() {
        return elapsed(defaultUnit);
    }

    public long elapsedWholeUnits() {
        // Truncates toward zero, so 2.9 seconds reads as 2.
        return (long) elapsedInDefaultUnit();
    }

    /**
     * savedTime is compared against System.currentTimeMillis(), so it must be an epoch-millisecond
     * reading.
     */
    public void resumeFrom(long savedTime) {
        startTime = savedTime;
        running = true;
    }

    public void pause() {
        accumulated = currentElapsedMillis();
        running = false;
    }
}
