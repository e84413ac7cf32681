package unnamed;

/**
 * Marks a shared source of default instances.
 */
public interface DataSource {
}
