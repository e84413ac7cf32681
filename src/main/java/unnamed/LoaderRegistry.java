/*
 * Factories are stored per (model class, resource class) key, and loaders are built from them
 * lazily and cached under the same key. register drops the cached loader, so the next build uses
 * the new factory. Both methods lock the registry, and Java locks are reentrant, so a factory may
 * call back into build on the same thread while createView runs.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The factories for each model class and data class, and the loaders built from them, one per
 * pair.
 */
public class LoaderRegistry {
    private final Context context;
    private final Map<ClassPairKey, ViewFactory<?, ?>> factories = new HashMap<>();
    private final Map<ClassPairKey, DataFactory<?, ?>> loaders = new HashMap<>();

    public LoaderRegistry(Context context) {
        // Only the application context is kept, so the registry holds no shorter-lived context.
        this.context = context.getApplicationContext();
    }

    /** Registers the factory for the pair and returns the one it replaces, or null. */
    public synchronized <T, Y> ViewFactory<T, Y> register(Class<T> modelClass, Class<Y> resourceClass, ViewFactory<T, Y> factory) {
        ClassPairKey key = new ClassPairKey(modelClass, resourceClass);
        // Without this removal, build would keep returning the loader made by the replaced
        // factory.
        loaders.remove(key);
        @SuppressWarnings("unchecked")
        ViewFactory<T, Y> previous = (ViewFactory<T, Y>) factories.put(key, factory);
        if (previous != null) {
            // The replaced factory is already disposed when the caller receives it.
            previous.dispose();
        }
        return previous;
    }

    /** The loader for the pair, built once from its factory; null when none is registered. */
    @SuppressWarnings("unchecked")
    public synchronized <T, Y> DataFactory<T, Y> build(Class<T> modelClass, Class<Y> resourceClass) {
        ClassPairKey key = new ClassPairKey(modelClass, resourceClass);
        DataFactory<T, Y> loader = (DataFactory<T, Y>) loaders.get(key);
        if (loader == null) {
            ViewFactory<T, Y> factory = (ViewFactory<T, Y>) factories.get(key);
            // With no factory, null is returned and nothing is cached, so a later register still
            // takes effect.
            if (factory != null) {
                loader = factory.createView(context, this);
                loaders.put(key, loader);
            }
        }
        return loader;
    }
}
