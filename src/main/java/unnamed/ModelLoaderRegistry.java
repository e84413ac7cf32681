/*
 * Maps a pair of classes to a DataFactory2 and falls back to an empty provider when no pair was
 * registered.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class ModelLoaderRegistry {
	// Shared key reused for lookups, guarded by synchronizing on it.
	private static final ClassPairKey lookupKey = new ClassPairKey();
	private final Map<ClassPairKey, DataFactory2<?, ?>> loaders = new HashMap<>();

	public <T, Z> void register(Class<T> cls, Class<Z> resourceClass, DataFactory2<T, Z> factory) {
		// Each registration stores a new key; registering the same pair again replaces the earlier
		// factory.
		loaders.put(new ClassPairKey(cls, resourceClass), factory);
	}

	public <T, Z> DataFactory2<T, Z> getLoader(Class<T> cls, Class<Z> resourceClass) {
		DataFactory2<T, Z> dataFactory2;
		// Locking the shared key keeps another lookup from changing it between set and get.
		synchronized (lookupKey) {
			lookupKey.set(cls, resourceClass);
			dataFactory2 = (DataFactory2) loaders.get(lookupKey);
		}
		return dataFactory2 == null ? (DataFactory2<T, Z>) EmptyLoadProvider.empty() : dataFactory2;
	}
}
