/*
 * Ties a field filter to one class, which getType exposes; subclasses implement accept to decide
 * whether the serializer writes a given field.
 */
package unnamed;

import java.lang.reflect.Type;

/**
 * A filter bound to one class that decides, per field, whether the serializer writes it.
 */
public abstract class BaseTypeFilter {
    protected final Class<?> clazz;

    public BaseTypeFilter(Class<?> clazz) {
        this.clazz = clazz;
    }

    public Class<?> getType() {
        return clazz;
    }

    protected abstract boolean accept(CsvContext context, Object field, Type genericType, Object args);
}
