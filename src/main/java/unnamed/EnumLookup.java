/*
 * Builds two lookup tables for one enum class when constructed, one keyed by ordinal and one by
 * constant name. It fills them by calling the class's static values method through reflection.
 */
package unnamed;

import com.alibaba.fastjson.JSONException;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class EnumLookup implements ConfigProvider {
    private final Class<?> enumClass;
    private final Map<Integer, Enum> ordinalMap = new HashMap();
    private final Map<String, Enum> nameMap = new HashMap();

    public EnumLookup(Class<?> enumClass) {
        this.enumClass = enumClass;

        try {
            Method valuesMethod = enumClass.getMethod("values");
            // Any reflection failure, including a class with no public values method, is rethrown
            // as a JSONException naming the class.
            Object[] values = (Object[])valuesMethod.invoke((Object)null);

            for(Object value : values) {
                Enum constant = (Enum)value;
                // Ordinals and names are unique within one enum, so neither map overwrites an
                // entry.
                this.ordinalMap.put(constant.ordinal(), constant);
                this.nameMap.put(constant.name(), constant);
            }
        } catch (Exception e) {
            throw new JSONException("init enum values error, " + enumClass.getName());
        }
    }
}
