/*
 * One hook per property write: whatever intercept returns is written in place of the value.
 */
package unnamed;

/**
 * A value interceptor of the JSON serializer: given the object, the property name and its value,
 * returns the value to write.
 */
public interface LayoutSpec {
    Object intercept(Object target, String name, Object value);
}
