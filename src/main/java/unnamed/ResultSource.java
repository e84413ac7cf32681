/*
 * Decodes a slice of a T, given by offset and length, into a boxed Z, and reports a name.
 */
package unnamed;

import java.io.IOException;

public interface ResultSource<T, Z> {
    Box<Z> decode(T param, int offset, int length) throws IOException;
    String getName();
}
