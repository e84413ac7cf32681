package unnamed;

/**
 * Marks a type codec or shared instance that the JSON serializer set may be configured with.
 */
public interface ConfigProvider {
}
