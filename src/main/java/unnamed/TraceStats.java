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

    /** Upload interval (ms) on wifi. */
    long getWifiInterval();

    /** Upload interval (ms) on other networks. */
    long getDefaultInterval();

    /** Queued tasks above which an upload starts early. */
    int getMinBatch();

    /** Tasks sent in one upload. */
    int getBatchSize();
}
