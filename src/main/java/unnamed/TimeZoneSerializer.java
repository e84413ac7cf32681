/*
 * Writes a TimeZone as its ID string, for example UTC, and writes null as null through the
 * context.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.TimeZone;

public class TimeZoneSerializer implements ValueSerializer, ConfigProvider {
    public static final TimeZoneSerializer instance = new TimeZoneSerializer();

    @Override
    public void write2(CsvContext out, Object object, Object i, Type $type) throws IOException {
        if (object == null) {
            out.writeNull();
            return;
        }
        TimeZone timeZone = (TimeZone) object;
        out.writeString(timeZone.getID());
    }
}
