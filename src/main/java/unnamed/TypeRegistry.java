/*
 * Caches one reader per type and builds readers on demand. getProvider checks the cache and
 * otherwise calls createProvider. createProvider picks the reader kind from the class and stores
 * it under the raw class, or under the full generic type for parameterized tokens. createEntry
 * picks the per-property adapter with the same isDirect test. All cache access is synchronized on
 * the registry.
 */
package unnamed;

import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Builds and caches the reader for each type: an EnumLookup for enums, a BindingRegistry for bean
 * classes, the shared DefaultImpl for values read directly (primitives, boxes, strings, arrays,
 * interfaces and abstract classes).
 */
public class TypeRegistry {
    /**
     * Keyed by class identity, which matches class equality since classes compare by identity.
     */
    private final Map<Class<?>, ConfigProvider> providers = new IdentityHashMap<>();
    /** Readers for parameterized types, keyed by their full generic type. */
    private final Map<Object, ConfigProvider> genericProviders = new HashMap<>();
    /** Bean classes whose reader is being built, so a class reaching itself is not built twice. */
    private final Set<Class<?>> building = new HashSet<>();

    /** The cached reader for the token's type, built on first use. */
    public synchronized ConfigProvider getProvider(TypeToken token) {
        Object genericType = token.getGenericType();
        // An identity check: plain classes use the raw-class cache, and anything else uses the map
        // keyed by its generic type's equals.
        ConfigProvider provider = genericType == token.getRawType()
                ? providers.get(token.getRawType()) : genericProviders.get(genericType);
        if (provider == null) {
            // A miss builds and caches the reader. Because both methods are synchronized, two
            // threads cannot build the same type at once.
            provider = createProvider(token);
        }
        return provider;
    }

    /** Builds the reader for the token's type and caches it. */
    public synchronized ConfigProvider createProvider(TypeToken token) {
        Class<?> clazz = token.getRawType();
        ConfigProvider provider;
        // Enums are checked first, so an enum class never reaches the isDirect test or a
        // BindingRegistry.
        if (clazz.isEnum()) {
            provider = new EnumLookup(clazz);
        } else if (isDirect(clazz) || building.contains(clazz)) {
            // A bean met again while its own reader is being built is read generically.
            provider = DefaultImpl.INSTANCE;
        } else {
            // The class is marked while its BindingRegistry is built. If building leads back to
            // the same class through this registry, the inner call gets DefaultImpl and caches it,
            // and the put below then replaces that entry with the finished registry.
            building.add(clazz);
            try {
                provider = new BindingRegistry(this, clazz, token.getGenericType());
            } finally {
                // Cleared in finally, so a build that throws does not leave the class marked. A
                // marked class would otherwise always get DefaultImpl afterwards.
                building.remove(clazz);
            }
        }
        Object genericType = token.getGenericType();
        // Same cache split as getProvider, so a reader stored here is found there again.
        if (genericType == clazz) {
            providers.put(clazz, provider);
        } else {
            genericProviders.put(genericType, provider);
        }
        return provider;
    }

    /**
     * The adapter for one property of contextRawType: bean-typed properties get a BindingProvider
     * with their own reader, enums a BoundTypeAdapter, everything else a ConcreteProperty.
     */
    public BaseTypeAdapter createEntry(TypeRegistry registry, Class<?> contextRawType, TypeToken token) {
        Class<?> type = token.getRawType();
        // Enums are tested before isDirect, for the same reason as in createProvider.
        if (type.isEnum()) {
            return new BoundTypeAdapter(registry, contextRawType, token);
        }
        // Anything not read directly is treated as a nested bean and gets its own reader through
        // the registry.
        if (!isDirect(type)) {
            return new BindingProvider(registry, contextRawType, token);
        }
        return new ConcreteProperty(registry, contextRawType, token);
    }

    private static boolean isDirect(Class<?> clazz) {
        // Direct means a primitive, array, interface or abstract class, anything under java. (such
        // as String and the collections), any Number subtype, Boolean or Character. A concrete
        // class such as ArrayList is direct because of its package.
        return clazz.isPrimitive() || clazz.isArray() || clazz.isInterface()
                || Modifier.isAbstract(clazz.getModifiers()) || clazz.getName().startsWith("java.")
                || Number.class.isAssignableFrom(clazz) || clazz == Boolean.class || clazz == Character.class;
    }
}
