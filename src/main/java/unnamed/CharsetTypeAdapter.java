/*
 * Writes a Charset as a CSV string value via its toString form, or writes null for a null value;
 * the single stateless INSTANCE can be shared by all callers.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

public class CharsetTypeAdapter implements ValueWriter, ConfigProvider
{
    public static final CharsetTypeAdapter INSTANCE = new CharsetTypeAdapter();

    @Override
    public void write2(CsvContext writer, Object value, Object config, Type type) throws IOException
    {
        // Null is handled before the cast, so a missing charset never reaches the Charset cast.
        if (value == null)
        {
            writer.writeNull();
        }
        else
        {
            Charset src = (Charset)value;
            writer.writeString(src.toString());
        }
    }
}
