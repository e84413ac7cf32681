/*
 * encode reports through its return value, rather than by throwing, whether the write succeeded.
 */
package unnamed;

import java.io.OutputStream;

/**
 * Writes a loaded value to a stream for the disk cache; the id names the encoding in cache keys.
 */
public interface ResourceEncoder<T> {
    boolean encode(Box<T> data, OutputStream os);

    String getId();
}
