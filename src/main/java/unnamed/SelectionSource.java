/*
 * Memory cache contract: lookup by key, a listener for dropped values and trimming at a memory
 * level.
 */
package unnamed;

/**
 * The memory cache of loaded values by key; the listener hears of each value the cache drops.
 */
public interface SelectionSource {
    Box getItem(Digestible key);

    void setListener(SelectionListener listener);

    void trimMemory(int level);

    interface SelectionListener {
        void onSelected(Box<?> box);
    }
}
