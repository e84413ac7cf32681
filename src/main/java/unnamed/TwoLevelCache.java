/*
 * Caches a value in front of an optional next cache. On a miss it asks the next cache, or the
 * loader when there is none, then stores the result.
 */
package unnamed;

import android.content.Context;

public abstract class TwoLevelCache<T> implements ValueCache<T> {
	private final ValueCache<T> next;

	public TwoLevelCache(ValueCache<T> next) {
		this.next = next;
	}

	@Override
	public final synchronized T get(Context c, ValueLoader<T> creator) throws Exception {
		T previous = readCache(c);
		if (previous == null) {
			previous = next != null ? next.get(c, creator) : creator.load(c);
			cacheResult(c, previous);
		}
		return previous;
	}

	/**
	 * A null result throws before writeCache runs, so nothing null is ever stored.
	 */
	private void cacheResult(Context c, T result) {
		if (result == null)
			throw new NullPointerException();
		writeCache(c, result);
	}

	protected abstract T readCache(Context c);

	protected abstract void writeCache(Context c, T result);
}
