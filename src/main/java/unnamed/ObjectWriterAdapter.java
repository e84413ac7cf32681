/*
 * Stateless ObjectWriter that delegates to the columns argument, which must be a TypedWriter or
 * the cast throws.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;

public class ObjectWriterAdapter implements ObjectWriter {
    public static ObjectWriterAdapter INSTANCE = new ObjectWriterAdapter();

    public void write2(CsvContext context, Object columns, Object object, Type type) throws IOException {
        ((TypedWriter) columns).write(context, object, type);
    }
}
