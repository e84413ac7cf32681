/*
 * Writes a Pattern as its source regex string, or as null; it holds no state, so one shared
 * INSTANCE serves all callers.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.regex.Pattern;

public class PatternTypeAdapter implements ValueSerializer, ConfigProvider {
    public static final PatternTypeAdapter INSTANCE = new PatternTypeAdapter();

    @Override
    public void write2(CsvContext ctx, Object instance, Object context, Type type) throws IOException {
        if (instance == null) {
            ctx.writeNull();
        } else {
            // Any value that is not a Pattern throws ClassCastException.
            ctx.writeString(((Pattern) instance).pattern());
        }
    }
}
