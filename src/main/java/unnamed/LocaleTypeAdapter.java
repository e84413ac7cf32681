/*
 * Writes a Locale as its toString form through the CSV writer, or writes a null value when absent;
 * the shared INSTANCE serves all callers.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Locale;

public class LocaleTypeAdapter implements ValueSerializer, ConfigProvider {
    public static final LocaleTypeAdapter INSTANCE = new LocaleTypeAdapter();

    @Override
    public void write2(CsvContext writer, Object value, Object extra, Type type) throws IOException {
        if (value == null) {
            writer.writeNull();
        } else {
            writer.writeString(((Locale) value).toString());
        }
    }

}
