package unnamed;

/**
 * Gives the value a property is written with (serializer value filter).
 */
public interface LayoutSpec {
    Object intercept(Object target, String name, Object value);
}
