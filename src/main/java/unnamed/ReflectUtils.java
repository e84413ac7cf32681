/*
 * Static helpers: one makes a reflective member accessible, and the other three hand type
 * questions straight to fastjson's TypeUtils.
 */
package unnamed;

import com.alibaba.fastjson.util.TypeUtils;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Type;

/**
 * Reflection helpers for TypeToken; the type questions are answered by fastjson's TypeUtils.
 */
final class ReflectUtils {
    private ReflectUtils() {
    }

    /** Opens the member for reflective access; a security manager refusing it is ignored. */
    static void setAccessible(AccessibleObject member) {
        // A null member, or one already accessible, needs no call, so the setAccessible check is
        // skipped for it.
        if (member == null || member.isAccessible()) {
            return;
        }
        try {
            member.setAccessible(true);
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * Delegates to TypeUtils.getClass for the class behind the given type.
     */
    static Class<?> getRawClass(Type type) {
        return TypeUtils.getClass(type);
    }

    static boolean isGenericParamType(Type type) {
        return TypeUtils.isGenericParamType(type);
    }

    static Type getGenericParamType(Type type) {
        return TypeUtils.getGenericParamType(type);
    }
}
