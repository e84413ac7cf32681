/*
 * Writes a URI through the context as its toString text, and writes the context's null value when
 * the object is null.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URI;

public class UriSerializer implements ValueSerializer, ConfigProvider {
    public static final UriSerializer INSTANCE = new UriSerializer();

    @Override
    public void write2(CsvContext context, Object object, Object fieldName, Type fieldType) throws IOException {
        if (object == null) {
            context.writeNull();
        } else {
            String str = ((URI)object).toString();
            context.writeString(str);
        }
    }
}
