/*
 * Passes the callback and return type to the base adapter and keeps the provider the registry
 * creates for that return type.
 */
package unnamed;

public class BindingProvider extends BaseTypeAdapter {
    private final ConfigProvider binding;

    public BindingProvider(TypeRegistry registry, Class<?> callback, TypeToken returnType) {
        super(callback, returnType);
        binding = registry.createProvider(returnType);
    }
}
