/*
 * Callback that, given the owning object, a property name and its value, returns the name to write
 * it under.
 */
package unnamed;

/**
 * Gives the name a property is written under (serializer name filter).
 */
public interface StringFilter {
    String filter(Object target, String name, Object value);
}
