/*
 * Callers pass the owning object, the property name and the value; true means the property is
 * written.
 */
package unnamed;

/**
 * Decides whether a property of an object is written (serializer property filter).
 */
public interface ExecutionRule {
    boolean matches(Object target, String name, Object value);
}
