/*
 * Writes one object, its field name and declared type through a CsvContext.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;

public interface ObjectSerializer {
    void write2(CsvContext serializer, Object object, Object fieldName, Type fieldType) throws IOException;
}
