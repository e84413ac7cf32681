/*
 * Pairs a raw class with a TypeToken and forwards method, field and generic-type queries to that
 * token, so subclasses share one reflection view.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

public abstract class BaseTypeAdapter {
	protected final Class<?> rawType;
	protected final TypeToken info;

	public BaseTypeAdapter(Class<?> rawType, TypeToken info) {
		this.rawType = rawType;
		this.info = info;
	}

	public Method getMethod() {
		return info.getMethod();
	}

	public Field getField() {
		return info.getField();
	}

	public Type getGenericType() {
		return info.getGenericType();
	}
}
