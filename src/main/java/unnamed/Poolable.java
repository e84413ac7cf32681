package unnamed;

/**
 * Marker for instances an {@link ObjectPool} hands out and takes back.
 */
public interface Poolable {
}
