/*
 * Keeps one CacheEntry per status. Every read goes through evictIfExpired first, so an expired Ad2
 * is dropped rather than returned. All methods lock on the cache, so the check and the read happen
 * as one step.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The ad kept for each status (position): put when shown or loaded, taken by the next show;
 * expired ads are dropped when read.
 */
public class AdCache {
    private final Map<Integer, CacheEntry> entries = new HashMap<>();

    /** Drops the status's ad when it has expired. */
    public synchronized void evictIfExpired(int status) {
        CacheEntry entry = entries.get(status);
        // Only Ad2 entries can expire; other CacheEntry kinds stay until they are replaced or
        // removed.
        if (entry instanceof Ad2 && ((Ad2) entry).isExpired()) {
            entries.remove(status);
        }
    }

    public synchronized CacheEntry get(int status) {
        evictIfExpired(status);
        return entries.get(status);
    }

    /** The status's live ad, or null. */
    public synchronized Ad2 getAd(int status) {
        CacheEntry entry = get(status);
        return entry instanceof Ad2 ? (Ad2) entry : null;
    }

    public synchronized void put(int status, CacheEntry entry) {
        // Putting null clears the status.
        if (entry == null) {
            entries.remove(status);
        } else {
            entries.put(status, entry);
        }
    }

    public synchronized void remove(CacheEntry entry) {
        // Matches by identity and removes the entry under every status holding it.
        Iterator<CacheEntry> it = entries.values().iterator();
        while (it.hasNext()) {
            if (it.next() == entry) {
                it.remove();
            }
        }
    }
}
