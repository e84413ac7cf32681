/*
 * Every get and put builds a fresh Key from model, width and height, so lookups depend on Key's
 * equals and hashCode. Both methods lock the ModelCache, so the LruCache sees one call at a time.
 */
package unnamed;

/**
 * An LRU cache of models by model and size, so equal models share one instance.
 */
public class ModelCache<A, B> {
    private final LruCache<Key, B> cache;

    public ModelCache(int size) {
        cache = new LruCache<>(size);
    }

    public synchronized B get(A model, int width, int height) {
        return cache.get(new Key(model, width, height));
    }

    public synchronized void put(A model, int width, int height, B value) {
        cache.put(new Key(model, width, height), value);
    }

    /**
     * The same model at another width or height is a separate entry. model must be non-null, since
     * equals and hashCode call its methods.
     */
    private static final class Key {
        private final Object model;
        private final int width;
        private final int height;

        Key(Object model, int width, int height) {
            this.model = model;
            this.width = width;
            this.height = height;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Key)) return false;
            Key other = (Key) o;
            return width == other.width && height == other.height && model.equals(other.model);
        }

        @Override
        public int hashCode() {
            // With model hash 7, width 100 and height 50: (7*31+100)*31+50 = 317*31+50 = 9877.
            return (model.hashCode() * 31 + width) * 31 + height;
        }
    }
}
