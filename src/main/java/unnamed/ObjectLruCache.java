/*
 * Bounded key-value store kept in a list with the oldest entry at the front; every method is
 * synchronized on the cache. get does not reorder entries, so eviction follows the order of each
 * key's latest put.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

class ObjectLruCache<K, V> {

    private final ArrayList<Entry<K, V>> entries = new ArrayList<>();

    private int maxSize;

    ObjectLruCache(int maxSize) {
        // Zero or negative sizes fall back to 20.
        this.maxSize = maxSize <= 0 ? 20 : maxSize;
    }

    synchronized V get(K k) {
        if (k == null || entries.size() == 0) {
            return null;
        }
        for (Entry<K, V> entry : entries) {
            if (entry != null && k.equals(entry.key)) {
                return entry.value;
            }
        }
        return null;
    }

    synchronized V put(K k, V v) {
        // Null keys are never stored.
        if (k == null) {
            return null;
        }

        // Removing first moves a re-put key to the end and stops it from counting twice. With
        // maxSize 2, putting a, b, c leaves b and c.
        remove(k);
        // drop the oldest entries until there is room
        while (entries.size() != 0 && entries.size() >= maxSize) {
            entries.remove(0);
        }

        Entry<K, V> entry = new Entry<K, V>();
        entry.value = v;
        entry.key = k;
        entries.add(entry);
        return entry.value;
    }

    private synchronized V remove(K k) {
        if (k == null) {
            return null;
        }
        Entry<K, V> entry = null;
        for (Iterator<Entry<K, V>> iterator = entries.iterator(); iterator.hasNext(); ) {
            entry = iterator.next();
            if (entry != null && k.equals(entry.key)) {
                entries.remove(entry);
                break;
            }
            entry = null;
        }
        return entry != null ? entry.value : null;
    }

    private class Entry<K, V> {
        private V value;
        private K key;
    }
}
