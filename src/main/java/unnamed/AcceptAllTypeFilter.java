/*
 * A type filter for the given class whose accept check passes every field, generic type and
 * argument.
 */
package unnamed;

import java.lang.reflect.Type;

public class AcceptAllTypeFilter extends BaseTypeFilter {
    public AcceptAllTypeFilter(Class<?> clazz) {
        super(clazz);
    }

    @Override
    protected boolean accept(CsvContext context, Object field, Type genericType, Object args) {
        return true;
    }
}
