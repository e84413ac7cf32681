/*
 * Singleton ValueWriter that writes a UUID as its standard hyphenated string, or a null through
 * the context when the value is null.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.UUID;

public class UuidSerializer implements ValueWriter, ConfigProvider {
    public static final UuidSerializer INSTANCE = new UuidSerializer();

    @Override
    public void write2(CsvContext layer, Object object, Object fieldName, Type fieldType) throws IOException {
        if (object == null) {
            layer.writeNull();
        } else {
            // Non-UUID values throw ClassCastException here.
            UUID uuid = (UUID) object;
            layer.writeString(uuid.toString());
        }
    }
}
