/*
 * Contract for a log file that is closed and replaced on a schedule, with a way to stop that
 * schedule.
 */
package unnamed;

/**
 * A log file that is rolled over (closed and replaced) on a timer.
 */
public interface TimeBasedFileRoller {
    /** Rolls the file over; false when nothing was rolled. */
    boolean rollFileOver();

    /**
     * Stops the timer behind the time-based roll-over.
     */
    void cancelTimeBasedFileRollOver();
}
