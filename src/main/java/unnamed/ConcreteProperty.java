/*
 * Adapter subclass that passes its class and token straight to the base constructor.
 */
package unnamed;

public class ConcreteProperty extends BaseTypeAdapter {
	public ConcreteProperty(TypeRegistry typeRegistry, Class<?> annotatedType, TypeToken baseType) {
		super(annotatedType, baseType);
	}
}
