/*
 * Describes one reflected property backed by a getter, setter or field, with its name, declaring
 * class, resolved raw and generic types and a sort order. The method-based constructor takes the
 * type from a setter's single parameter, a getter's return type or the field, then resolves type
 * variables against a context class and generic type through resolveTypeVariable or resolveType.
 * Tokens sort by order, then by name. Values are read through the method when one is set,
 * otherwise through the field.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.GenericDeclaration;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public class TypeToken implements Comparable {
	private final String name;
	private final Class<?> rawType;
	private final Class<?> declaringClass;
	private final Type genericType;
	private final Method method;
	private final Field field;
	/**
	 * Primary sort key for compareOrder; ties fall back to the name.
	 */
	private int order = 0;
	/**
	 * Set only when the backing method does not take exactly one parameter, that is, when it is
	 * treated as a getter.
	 */
	private boolean hasReturnValue = false;

	/**
	 * The argument is cast to TypeToken, so comparing with any other type throws
	 * ClassCastException.
	 */
	@Override
	public int compareTo(Object o) {
		return compareOrder((TypeToken) o);
	}

	/**
	 * Field-based constructor: declaring class and raw type are taken as given, no type resolution
	 * happens, method stays null, and the last int argument is not stored.
	 */
	public TypeToken(String str, Class<?> cls, Class<?> cls2, Type type, Field field, int i, int i2) {
		this.name = str;
		this.declaringClass = cls;
		this.rawType = cls2;
		this.genericType = type;
		this.method = null;
		this.field = field;
		this.order = i;
		if (field != null) {
			ReflectUtils.setAccessible(field);
		}
	}

	public TypeToken(String str, Method method, Field field, Class<?> cls, Type type, int i, int i2) {
		Class<?> returnType;
		Type genericReturnType;
		Type resolvedType;
		this.name = str;
		this.method = method;
		this.field = field;
		this.order = i;
		if (method != null) {
			ReflectUtils.setAccessible(method);
		}
		if (field != null) {
			ReflectUtils.setAccessible(field);
		}
		if (method != null) {
			Class<?>[] parameterTypes = method.getParameterTypes();
			// A single-parameter method is a setter, otherwise a getter.
			if (parameterTypes.length == 1) {
				returnType = method.getParameterTypes()[0];
				genericReturnType = method.getGenericParameterTypes()[0];
			} else {
				returnType = method.getReturnType();
				genericReturnType = method.getGenericReturnType();
				this.hasReturnValue = true;
			}
			this.declaringClass = method.getDeclaringClass();
		} else {
			// Without a method the field must be non-null, or this dereference throws
			// NullPointerException.
			returnType = field.getType();
			genericReturnType = field.getGenericType();
			this.declaringClass = field.getDeclaringClass();
		}
		// Shortcut for a member typed as a bare type variable: with Sub extends Base<String> as
		// cls and a Base getter returning T, the erased Object is replaced by String taken from
		// Sub's generic superclass.
		if (cls != null && returnType == Object.class && (genericReturnType instanceof TypeVariable) && (resolvedType = resolveTypeVariable(cls, (TypeVariable) genericReturnType)) != null) {
			this.rawType = ReflectUtils.getRawClass(resolvedType);
			this.genericType = resolvedType;
			return;
		}
		// Otherwise resolve against the explicit generic type; only a ParameterizedType or Class
		// result changes the raw type, so an unresolved variable keeps its erased class.
		Type resolveType = resolveType(cls, type, genericReturnType);
		if (resolveType != genericReturnType) {
			if (resolveType instanceof ParameterizedType) {
				returnType = ReflectUtils.getRawClass(resolveType);
			} else if (resolveType instanceof Class) {
				returnType = ReflectUtils.getRawClass(resolveType);
			}
		}
		this.genericType = resolveType;
		this.rawType = returnType;
	}

	public TypeToken(String str, Method method, Field field, int i, int i2) {
		this(str, method, field, null, null, i, i2);
	}

	public TypeToken(String str, Method method, Field field, Class<?> cls, Type type) {
		this(str, method, field, cls, type, 0, 0);
	}

	// Replaces type variables in type2 with the actual type arguments given by type.
	public static Type resolveType(Class<?> cls, Type type, Type type2) {
		ParameterizedType parameterizedType;
		// Without both a context class and a context type nothing can be substituted, so type2
		// comes back unchanged.
		if (cls == null) {
			return type2;
		}
		if (type == null) {
			return type2;
		}
		// For T[] the component is resolved first; if it changed, a zero-length array of its raw
		// class yields the array class, so T bound to String gives String[].class.
		if (type2 instanceof GenericArrayType) {
			Type genericComponentType = ((GenericArrayType) type2).getGenericComponentType();
			Type resolveType = resolveType(cls, type, genericComponentType);
			return genericComponentType != resolveType ? Array.newInstance(ReflectUtils.getRawClass(resolveType), 0).getClass() : type2;
		} else if (!ReflectUtils.isGenericParamType(type)) {
			return type2;
		} else {
			// A bare variable is matched by name against the type parameters of the parameterized
			// type from getGenericParamType; with context Box<Integer>, variable T of Box<T>
			// becomes Integer. With no match it falls through unchanged.
			if (type2 instanceof TypeVariable) {
				Type paramType = ReflectUtils.getGenericParamType(type);
				ParameterizedType parameterizedType2 = (ParameterizedType) paramType;
				Class<?> paramClass = ReflectUtils.getRawClass(parameterizedType2);
				TypeVariable typeVariable = (TypeVariable) type2;
				for (int i = 0; i < paramClass.getTypeParameters().length; i++) {
					if (paramClass.getTypeParameters()[i].getName().equals(typeVariable.getName())) {
						return parameterizedType2.getActualTypeArguments()[i];
					}
				}
			}
			// Only parameterized types such as Map<K,V> are rewritten further; any other type is
			// returned as is.
			if (!(type2 instanceof ParameterizedType)) {
				return type2;
			}
			parameterizedType = (ParameterizedType) type2;
			Type[] actualTypeArguments = parameterizedType.getActualTypeArguments();
			boolean z = false;
			// Each variable argument is matched by name against cls's own type parameters and
			// replaced in actualTypeArguments by the argument at the same index of type, when type
			// is parameterized.
			for (int i2 = 0; i2 < actualTypeArguments.length; i2++) {
				Type type3 = actualTypeArguments[i2];
				if (type3 instanceof TypeVariable) {
					TypeVariable typeVariable2 = (TypeVariable) type3;
					if (type instanceof ParameterizedType) {
						ParameterizedType parameterizedType3 = (ParameterizedType) type;
						for (int i3 = 0; i3 < cls.getTypeParameters().length; i3++) {
							if (cls.getTypeParameters()[i3].getName().equals(typeVariable2.getName())) {
								actualTypeArguments[i2] = parameterizedType3.getActualTypeArguments()[i3];
								z = true;
							}
						}
					}
				}
			}
			// A new ParameterizedTypeImpl keeping the owner and raw type is built only if an
			// argument was replaced, so unchanged input keeps its identity, which the
			// constructor's != check relies on.
			return !z ? type2 : new ParameterizedTypeImpl(actualTypeArguments, parameterizedType.getOwnerType(), parameterizedType.getRawType());
		}
	}

	// Walks up the superclasses of cls to find the actual argument bound to typeVariable.
	public static Type resolveTypeVariable(Class<?> cls, TypeVariable<?> typeVariable) {
		GenericDeclaration genericDeclaration = typeVariable.getGenericDeclaration();
		Class<?> cls2 = cls;
		while (true) {
			Type genericSuperclass = cls2.getGenericSuperclass();
			if (genericSuperclass != null) {
				if (genericSuperclass instanceof ParameterizedType) {
					ParameterizedType parameterizedType = (ParameterizedType) genericSuperclass;
					// Stops at the first superclass whose raw type declared the variable and picks
					// the argument at the same index by identity, so with Sub extends
					// Base<String,Long>, variable V of Base<K,V> maps to Long.
					if (parameterizedType.getRawType() == genericDeclaration) {
						TypeVariable[] typeParameters = genericDeclaration.getTypeParameters();
						Type[] actualTypeArguments = parameterizedType.getActualTypeArguments();
						for (int i = 0; i < typeParameters.length; i++) {
							if (typeParameters[i] == typeVariable) {
								return actualTypeArguments[i];
							}
						}
						return null;
					}
				}
				// Otherwise climb to the raw superclass; the loop ends with null once
				// getGenericSuperclass returns null, as it does for Object.
				Class<?> superClass = ReflectUtils.getRawClass(genericSuperclass);
				if (genericSuperclass == null) {
					return null;
				}
				cls2 = superClass;
			} else {
				return null;
			}
		}
	}

	@Override
	public String toString() {
		return this.name;
	}

	public Class<?> getRawType() {
		return this.rawType;
	}

	public Type getGenericType() {
		return this.genericType;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Joins the declaring class name and member name with a dot, e.g. field id in class a.B gives
	 * a.B.id.
	 */
	public String getQualifiedName() {
		Member member = getMember();
		return member.getDeclaringClass().getName() + "." + member.getName();
	}

	public Member getMember() {
		// When both a method and a field are set, the method wins.
		return this.method != null ? this.method : this.field;
	}

	public Method getMethod() {
		return this.method;
	}

	public Field getField() {
		return this.field;
	}

	/**
	 * Lower order sorts first; equal orders compare names lexicographically, so two tokens of
	 * order 2 named a and b give -1.
	 */
	public int compareOrder(TypeToken other) {
		if (this.order < other.order) {
			return -1;
		}
		return this.order > other.order ? 1 : this.name.compareTo(other.name);
	}

	public <T extends Annotation> T getAnnotation(Class<T> cls) {
		T t = null;
		if (this.method != null) {
			t = (T) this.method.getAnnotation(cls);
		}
		// The field's annotation is consulted only when the method is absent or lacks the
		// annotation.
		return (t != null || this.field == null) ? t : (T) this.field.getAnnotation(cls);
	}

	public Object getValue(Object obj) throws IllegalAccessException, InvocationTargetException {
		// The method is invoked with no arguments, which fits getter-backed tokens.
		return this.method != null ? this.method.invoke(obj) : this.field.get(obj);
	}

	/**
	 * The boolean is not read; accessibility is set on the method if present, otherwise on the
	 * field.
	 */
	public void makeAccessible(boolean z) throws SecurityException {
		if (this.method != null) {
			ReflectUtils.setAccessible(this.method);
		} else {
			ReflectUtils.setAccessible(this.field);
		}
	}

	public boolean hasReturnTypeValue() {
		return this.hasReturnValue;
	}
}
