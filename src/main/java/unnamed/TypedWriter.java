/*
 * Declares a single-method contract for writing one object, given its declared type, through a
 * CsvContext.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Writes one object of a known type to the serializer.
 */
public interface TypedWriter {
    void write(CsvContext context, Object object, Type type) throws IOException;
}
