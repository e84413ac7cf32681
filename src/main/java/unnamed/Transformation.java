package unnamed;

/**
 * A BoxResizer applied to a loaded value before it is shown.
 */
public interface Transformation<T> extends BoxResizer<T> {
}
