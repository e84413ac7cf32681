/*
 * Passes the class and type up to BaseTypeAdapter and fetches the registry's provider for that
 * type once, at construction.
 */
package unnamed;

public class BoundTypeAdapter extends BaseTypeAdapter {
    private final ConfigProvider adapter;

    public BoundTypeAdapter(TypeRegistry typeRegistry, Class<?> clz, TypeToken type) {
        super(clz, type);
        adapter = typeRegistry.getProvider(type);
    }
}
