/*
 * Contract for turning a Box of one element type into another.
 */
package unnamed;

public interface Converter2<Z, R> {
    Box<R> transform(Box<Z> data);

    String getName();
}
