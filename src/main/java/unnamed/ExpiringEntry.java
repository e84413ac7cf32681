/*
 * Immutable record bundling an entry's parts with an expiry time, priority and retry count; every
 * field is final and set once.
 */
package unnamed;

public class ExpiringEntry {
    public final EntryExtra extra;
    public final EntryInfo info;
    public final EntryState state;
    public final EntryPayload payload;
    public final KeyCount meta;
    public final AdRequestConfig source;
    public final long expireTime;
    public final int priority;
    public final int retryCount;

    public ExpiringEntry(long expireTime, EntryInfo info, EntryExtra extra, AdRequestConfig source, EntryState state, EntryPayload payload, KeyCount meta, int priority, int retryCount) {
        this.expireTime = expireTime;
        this.info = info;
        this.extra = extra;
        this.source = source;
        this.state = state;
        this.priority = priority;
        this.retryCount = retryCount;
        this.payload = payload;
        this.meta = meta;
    }

    /**
     * Strict comparison: with expireTime 1000, a currentTime of 1000 is not yet expired, while
     * 1001 is.
     */
    public boolean isExpired(long currentTime) {
        return this.expireTime < currentTime;
    }
}
