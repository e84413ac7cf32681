package unnamed;

/**
 * Timing and count summary for a single trace.
 */
public interface TraceStats {
    long getStartTime();

    int getCount();

    int getSize();

    int getId();

    long getEndTime();

    long getDuration();
}
