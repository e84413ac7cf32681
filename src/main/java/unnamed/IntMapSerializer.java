/*
 * Writes a libGDX IntMap as a JSON object whose names are the integer keys as decimal strings. A
 * null map writes null, and a map the context already holds is written as a reference. Each entry
 * passes through the context's filters and interceptors before it is written. The serialization
 * context is pushed for the map and restored in finally, even if writing a value throws.
 */
package unnamed;

import com.alibaba.fastjson.serializer.SerializerFeature;
import com.badlogic.gdx.utils.IntMap;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

public class IntMapSerializer implements ObjectSerializer {
    public static IntMapSerializer INSTANCE = new IntMapSerializer();

    @Override
    public void write2(CsvContext out, Object object, Object fieldName, Type fieldType) throws IOException {
        CharWriter writer = out.getWriter();
        if (object == null) {
            writer.writeNull();
            return;
        }
        IntMap map = (IntMap) object;
        // The reference check comes before the context push, so a map that is met again is written
        // as a reference instead of being expanded.
        if (out.containsReference(object)) {
            out.writeReference(object);
            return;
        }
        SerialContext originContext = out.getContext();
        out.setContext(originContext, object, fieldName, 0);
        try {
            boolean first = true;
            writer.write('{');
            out.incrementIndent();
            // With WriteClassName the type key and class name come first, so first is cleared and
            // the first entry gets a leading comma.
            if (writer.isEnabled(SerializerFeature.WriteClassName)) {
                writer.writeKey(com.alibaba.fastjson.JSON.DEFAULT_TYPE_KEY);
                writer.writeString(object.getClass().getName());
                first = false;
            }
            Iterator it = map.iterator();
            Class<?> lastType = null;
            ObjectSerializer lastValueSerializer = null;
            while (it.hasNext()) {
                IntMap.Entry entry = (IntMap.Entry) it.next();
                Object propertyValue = entry.value;
                String propertyName = Integer.toString(entry.key);
                List<ValueMatcher> valueFilters = out.getValueMatchers();
                // An entry is written only if each filter list that is present accepts it; an
                // absent or empty list lets it through, so with no filters key 7 is written under
                // the name "7".
                if (valueFilters == null || valueFilters.size() <= 0 || HookDispatcher.allowsCall(out, object, propertyName)) {
                    List<ExecutionRule> propertyFilters = out.getExecutionRules();
                    if (propertyFilters == null || propertyFilters.size() <= 0 || HookDispatcher.allowsExecution(out, object, propertyName, propertyValue)) {
                        List<StringFilter> nameFilters = out.getStringFilters();
                        if (nameFilters != null && nameFilters.size() > 0) {
                            // Name filters may rename the key and interceptors may replace the
                            // value; the null check below uses the replaced value.
                            propertyName = HookDispatcher.applyStringFilters(out, object, propertyName, propertyValue);
                        }
                        List<LayoutSpec> valueFilters2 = out.getLayoutSpecs();
                        if (valueFilters2 != null && valueFilters2.size() > 0) {
                            propertyValue = HookDispatcher.applyInterceptors(out, object, propertyName, propertyValue);
                        }
                        // Null values are skipped unless WriteMapNullValue is on.
                        if (propertyValue != null || out.isEnabled(SerializerFeature.WriteMapNullValue)) {
                            if (!first) {
                                writer.write(',');
                            }
                            if (writer.isEnabled(SerializerFeature.PrettyFormat)) {
                                out.println();
                            }
                            writer.writeFieldName(propertyName, true);
                            if (propertyValue == null) {
                                writer.writeNull();
                            } else {
                                Class<?> clazz = propertyValue.getClass();
                                // The serializer for the last value class is reused, so a run of
                                // values of one class looks it up only once.
                                if (clazz == lastType) {
                                    lastValueSerializer.write2(out, propertyValue, propertyName, null);
                                } else {
                                    lastValueSerializer = out.getObjectWriter(clazz);
                                    lastValueSerializer.write2(out, propertyValue, propertyName, null);
                                    lastType = clazz;
                                }
                            }
                            first = false;
                        }
                    }
                }
            }
        } finally {
            out.setContext(originContext);
        }
        out.decrementIndent();
        // Pretty output puts the closing brace on its own line only when the map has entries.
        if (writer.isEnabled(SerializerFeature.PrettyFormat) && map.size > 0) {
            out.println();
        }
        writer.write('}');
    }
}
