/*
 * Finds a class's writable properties by reflection and keeps them in two orders. of collects
 * public setters first, then public fields whose names no setter has claimed. It gives each one a
 * TypeToken that records the setter, the matching field and the owning type.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The writable properties of a class: one TypeToken per public one-argument setter, then per
 * public non-static non-final field not already covered by a setter.
 */
public class TypeDescriptor {
    /**
     * Discovery order, with setters first and then the remaining fields.
     */
    private final List<TypeToken> fieldTokens;
    private final List<TypeToken> methodTokens;

    private TypeDescriptor(List<TypeToken> fieldTokens) {
        this.fieldTokens = fieldTokens;
        // A separate sorted copy, so getFieldTokens keeps discovery order. Collections.sort is
        // stable, so tokens that compare equal keep their discovery order.
        List<TypeToken> sorted = new ArrayList<>(fieldTokens);
        Collections.sort(sorted, TypeToken::compareOrder);
        this.methodTokens = sorted;
    }

    public static TypeDescriptor of(Class<?> clazz, Type type) {
        Map<String, TypeToken> tokens = new LinkedHashMap<>();
        // getMethods returns public methods only, inherited ones included.
        for (Method method : clazz.getMethods()) {
            String name = method.getName();
            // A setter has exactly one parameter, is not static, and has a name that is "set"
            // followed by an uppercase letter. So "set" and "settle" are skipped.
            if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 1
                    || name.length() < 4 || !name.startsWith("set") || !Character.isUpperCase(name.charAt(3))) {
                continue;
            }
            // Lower-cases only the first letter: setMaxCount gives maxCount, and setURL gives uRL.
            String property = Character.toLowerCase(name.charAt(3)) + name.substring(4);
            // If overloaded setters share a property name, the last one seen replaces the token
            // but keeps the first one's place in the map's order.
            tokens.put(property, new TypeToken(property, method, findField(clazz, property), clazz, type));
        }
        // getFields returns public fields only, inherited ones included.
        for (Field field : clazz.getFields()) {
            int modifiers = field.getModifiers();
            // Static and final fields cannot be written per instance. A name already taken by a
            // setter is skipped so that the setter wins.
            if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || tokens.containsKey(field.getName())) {
                continue;
            }
            tokens.put(field.getName(), new TypeToken(field.getName(), null, field, clazz, type));
        }
        return new TypeDescriptor(new ArrayList<>(tokens.values()));
    }

    private static Field findField(Class<?> clazz, String name) {
        // Searches declared fields of any visibility, from the class up through its superclasses,
        // stopping before Object. The nearest declaration wins, and null means there is no backing
        // field.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    /** The properties in discovery order. */
    public List<TypeToken> getFieldTokens() {
        return fieldTokens;
    }

    /** The same properties sorted by order, then name. */
    public List<TypeToken> getMethodTokens() {
        return methodTokens;
    }
}
