package unnamed;

/**
 * Marker for option values.
 */
public interface Option {
}
