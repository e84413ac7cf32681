/*
 * Drives two size-limited caches and traces which entries their eviction removes: a string cache
 * where each value's size is its length, and PagedListView trimmed by memory level.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** LruCache (and the image cache PagedListView) keeps its total size under the limit by evicting the least recently used entry. */
public class LruCacheTest {

    static class SizedCache extends LruCache<String, String> {
        final List<String> evicted = new ArrayList<>();

        SizedCache(int max) {
            super(max);
        }

        @Override
        protected int getSize(String value) {
            return value.length();
        }

        @Override
        protected void onItemEvicted(String key, String value) {
            evicted.add(key);
        }
    }

    @Test
    public void evictsLeastRecentlyUsedAndOversizedItems() {
        SizedCache cache = new SizedCache(4);
        cache.put("a", "xx");
        cache.put("b", "x");
        // Touching a makes b the least recently used, so when d pushes the total to 2+1+1+1 = 5
        // over the limit of 4, b goes and 4 remains.
        cache.get("a");
        cache.put("c", "x");
        cache.put("d", "x");
        assertEquals("[b]", cache.evicted.toString());
        assertEquals(4, cache.getCurrentSize());

        // A value of size 4 fills the whole limit; it is reported to onItemEvicted and is not
        // kept, while a, c and d stay at a total of 4.
        cache.put("big", "xxxx");
        assertNull(cache.get("big"));
        assertEquals("[b, big]", cache.evicted.toString());
        assertEquals(4, cache.getCurrentSize());
    }

    static Box<String> box(int size) {
        return new Box<String>() {
            public String get() { return "b"; }
            public int getSize() { return size; }
            public void recycle() { }
        };
    }

    /** The image memory cache halves on a moderate memory trim and empties on a heavy one. */
    @Test
    public void pagedListViewTrimsByMemoryLevel() {
        PagedListView cache = new PagedListView(10);
        List<Box<?>> evicted = new ArrayList<>();
        cache.setListener(evicted::add);
        for (int i = 0; i < 3; i++) {
            byte k = (byte) i;
            // Each key feeds a different byte into the digest, so the three size-3 boxes sit under
            // distinct keys and the total reaches 9.
            cache.put(digest -> digest.update(k), box(3));
        }
        cache.trimMemory(20);
        assertEquals(9, cache.getCurrentSize());
        // Trimming to half of the limit of 10 fits the numbers: 9 is over 5, so one box goes (6),
        // still over, so a second goes (3), and the listener sees both.
        cache.trimMemory(40);
        assertEquals(3, cache.getCurrentSize());
        assertEquals(2, evicted.size());
        cache.trimMemory(60);
        assertEquals(0, cache.getCurrentSize());
    }
}
