/*
 * Size-bounded cache that evicts the least recently used entries once the summed item sizes exceed
 * maxSize. Trimming always removes from the head of the map's iteration order, which is the eldest
 * access. Subclasses may override getSize and onItemEvicted; by default each item counts as 1.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<T, Y> {
	/**
	 * The true flag selects access order, so get also moves the key to the end and protects it
	 * from eviction.
	 */
	private final LinkedHashMap<T, Y> cache = new LinkedHashMap<>(100, 0.75f, true);
	private int currentSize = 0;
	private final int initialMaxSize;
	private int maxSize;

	public LruCache(int i) {
		this.initialMaxSize = i;
		this.maxSize = i;
	}

	public int getMaxSize() {
		return this.maxSize;
	}

	public int getCurrentSize() {
		return this.currentSize;
	}

	public Y get(T t) {
		return this.cache.get(t);
	}

	public Y put(T t, Y y) {
		// Items that alone do not fit are evicted right away instead of being stored.
		if (getSize(y) >= this.maxSize) {
			onItemEvicted(t, y);
			return null;
		}
		Y previous = this.cache.put(t, y);
		if (y != null) {
			this.currentSize += getSize(y);
		}
		// A replaced value's size is taken back out, so currentSize counts only stored values;
		// with maxSize 2, a third new key makes it 3 and evictToMax drops one.
		if (previous != null) {
			this.currentSize -= getSize(previous);
		}
		evictToMax();
		return previous;
	}

	public Y remove(T t) {
		Y remove = this.cache.remove(t);
		if (remove != null) {
			this.currentSize -= getSize(remove);
		}
		return remove;
	}

	public void evictAll() {
		trimToSize(0);
	}

	protected void trimToSize(int i) {
		while (this.currentSize > i) {
			Map.Entry<T, Y> next = this.cache.entrySet().iterator().next();
			Y value = next.getValue();
			this.currentSize -= getSize(value);
			T key = next.getKey();
			this.cache.remove(key);
			onItemEvicted(key, value);
		}
	}

	private void evictToMax() {
		trimToSize(this.maxSize);
	}

	protected int getSize(Y y) {
		return 1;
	}

	protected void onItemEvicted(T t, Y y) {
	}
}
