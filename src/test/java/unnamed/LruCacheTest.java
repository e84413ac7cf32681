package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** LruCache keeps its total size under the limit by evicting the least recently used entry. */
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
        cache.get("a");
        cache.put("c", "x");
        cache.put("d", "x");
        assertEquals("[b]", cache.evicted.toString());
        assertEquals(4, cache.getCurrentSize());

        cache.put("big", "xxxx");
        assertNull(cache.get("big"));
        assertEquals("[b, big]", cache.evicted.toString());
        assertEquals(4, cache.getCurrentSize());
    }
}
