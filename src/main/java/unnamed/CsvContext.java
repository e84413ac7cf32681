/*
 * Drives one serialization pass into a CharWriter. getObjectWriter picks a serializer per class,
 * from the per-run cache, the default table or a generic fallback. The serializers call back into
 * this object to write values, track nesting with setContext, and write a $ref for an object
 * already seen. They also share the indent and the lazily made filter lists through it, and
 * toString gives the text written.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONAware;
import com.alibaba.fastjson.JSONStreamAware;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.BooleanArray;
import com.badlogic.gdx.utils.IntMap;
import com.ui.BigNumber;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * One serialization run: the output writer, the serializer for each class, the path of the value
 * being written (for references to objects already written), the indent and the filters.
 */
public class CsvContext {
    /**
     * Insertion order matters: getObjectWriter takes the first entry whose key is a supertype, so
     * a class implementing both JSONStreamAware and JSONAware gets WritableSerializer.
     */
    private static final Map<Class<?>, ObjectSerializer> DEFAULT_SERIALIZERS = new LinkedHashMap<>();

    static {
        DEFAULT_SERIALIZERS.put(Byte.class, NumberWriter.INSTANCE);
        DEFAULT_SERIALIZERS.put(Short.class, NumberWriter.INSTANCE);
        DEFAULT_SERIALIZERS.put(Integer.class, NumberWriter.INSTANCE);
        DEFAULT_SERIALIZERS.put(Long.class, LongSerializer.INSTANCE);
        DEFAULT_SERIALIZERS.put(BigDecimal.class, BigDecimalWriter.INSTANCE);
        DEFAULT_SERIALIZERS.put(BigNumber.class, ToStringWriter.INSTANCE);
        DEFAULT_SERIALIZERS.put(boolean[].class, BooleanArraySerializer2.instance);
        DEFAULT_SERIALIZERS.put(byte[].class, ByteArraySerializer.INSTANCE);
        DEFAULT_SERIALIZERS.put(char[].class, CharArraySerializer.INSTANCE);
        DEFAULT_SERIALIZERS.put(int[].class, IntArraySerializer.instance);
        DEFAULT_SERIALIZERS.put(long[].class, LongArraySerializer.INSTANCE);
        DEFAULT_SERIALIZERS.put(double[].class, DoubleArraySerializer.INSTANCE);
        DEFAULT_SERIALIZERS.put(BooleanArray.class, BooleanArraySerializer.INSTANCE);
        DEFAULT_SERIALIZERS.put(IntMap.class, IntMapSerializer.INSTANCE);
        DEFAULT_SERIALIZERS.put(Array.class, ArrayListSerializer.instance);
        DEFAULT_SERIALIZERS.put(Locale.class, LocaleTypeAdapter.INSTANCE);
        DEFAULT_SERIALIZERS.put(TimeZone.class, TimeZoneSerializer.instance);
        DEFAULT_SERIALIZERS.put(UUID.class, UuidSerializer.INSTANCE);
        DEFAULT_SERIALIZERS.put(URI.class, UriSerializer.INSTANCE);
        DEFAULT_SERIALIZERS.put(Charset.class, CharsetTypeAdapter.INSTANCE);
        DEFAULT_SERIALIZERS.put(Pattern.class, PatternTypeAdapter.INSTANCE);
        DEFAULT_SERIALIZERS.put(JSONStreamAware.class, WritableSerializer.INSTANCE);
        DEFAULT_SERIALIZERS.put(JSONAware.class, JsonValueSerializer.INSTANCE);
    }

    private final CharWriter out;
    /**
     * A per-run cache keyed by Class identity, filled by getObjectWriter for every class asked
     * for, fallbacks included.
     */
    private final Map<Class<?>, ObjectSerializer> serializers = new IdentityHashMap<>();
    /**
     * An identity map, so two equal but distinct objects are never taken for the same reference;
     * it is created on first use.
     */
    private IdentityHashMap<Object, SerialContext> references;
    private SerialContext context;
    private int indentCount;

    private List<ValueMatcher> valueMatchers;
    private List<ExecutionRule> executionRules;
    private List<StringFilter> stringFilters;
    private List<LayoutSpec> layoutSpecs;
    private List<CsvFieldWriter> fieldWriters;
    private List<ScopedProcessor> processors;

    public CsvContext() {
        this(new CharWriter());
    }

    public CsvContext(CharWriter out) {
        this.out = out;
    }

    public CharWriter getWriter() {
        return out;
    }

    /**
     * Features belong to the writer, so they cannot change during the run.
     */
    public boolean isEnabled(SerializerFeature feature) {
        return out.isEnabled(feature);
    }

    public void writeNull() {
        out.writeNull();
    }

    public void writeString(String text) {
        out.writeString(text);
    }

    /**
     * The serializer for the class: one put for it, else the first registered one for a supertype,
     * else a generic writer.
     */
    public ObjectSerializer getObjectWriter(Class<?> clazz) {
        // An exact hit in the cache or the table skips the supertype scan: Integer maps straight
        // to NumberWriter.
        ObjectSerializer serializer = serializers.get(clazz);
        if (serializer != null) {
            return serializer;
        }
        serializer = DEFAULT_SERIALIZERS.get(clazz);
        if (serializer == null) {
            // A subclass of Array, for example, finds ArrayListSerializer here through
            // isAssignableFrom.
            for (Map.Entry<Class<?>, ObjectSerializer> entry : DEFAULT_SERIALIZERS.entrySet()) {
                if (entry.getKey().isAssignableFrom(clazz)) {
                    serializer = entry.getValue();
                    break;
                }
            }
        }
        if (serializer == null) {
            serializer = GenericWriter.INSTANCE;
        }
        // The result is cached, so the scan runs once per class in this context.
        serializers.put(clazz, serializer);
        return serializer;
    }

    public SerialContext getContext() {
        return context;
    }

    public void setContext(SerialContext context) {
        this.context = context;
    }

    /**
     * Enters a value: it becomes the current context and, unless circular reference detection is
     * off, is remembered so a second visit is written as a reference.
     */
    public void setContext(SerialContext parent, Object object, Object fieldName, int features) {
        // With detection off, the current context is left as it was and nothing is recorded, so
        // containsReference stays false.
        if (isEnabled(SerializerFeature.DisableCircularReferenceDetect)) {
            return;
        }
        context = new SerialContext(parent, object, fieldName, features);
        if (references == null) {
            references = new IdentityHashMap<>();
        }
        // Visiting the same object again replaces its entry with the newer context.
        references.put(object, context);
    }

    public boolean containsReference(Object value) {
        return references != null && references.containsKey(value);
    }

    /** Writes {"$ref":path}: "@" for the current object, ".." for its parent, else its path. */
    public void writeReference(Object object) {
        // Unless the object is the current or parent object, setContext must have recorded it;
        // otherwise references.get returns no context to take a path from.
        SerialContext current = context;
        String path;
        if (current != null && object == current.object) {
            path = "@";
        } else if (current != null && current.parent != null && object == current.parent.object) {
            path = "..";
        } else {
            // The path text is whatever SerialContext.toString builds for that context.
            path = references.get(object).toString();
        }
        // The $ref key is always written with double quotes; only the path follows the quote
        // feature, so with UseSingleQuotes the output is {"$ref":'@'}.
        out.write("{\"$ref\":");
        out.writeString(path);
        out.write('}');
    }

    public void incrementIndent() {
        indentCount++;
    }

    public void decrementIndent() {
        // The count is not bounded below; a negative count makes println write no tabs.
        indentCount--;
    }

    /** A line break followed by one tab per indent level. */
    public void println() {
        // At indent 2 this writes a newline and two tabs.
        out.write('\n');
        for (int i = 0; i < indentCount; i++) {
            out.write('\t');
        }
    }

    public List<ValueMatcher> getValueMatchers() {
        // Filter lists are made on first request and returned live, so callers register entries by
        // adding to them.
        if (valueMatchers == null) valueMatchers = new ArrayList<>();
        return valueMatchers;
    }

    public List<ExecutionRule> getExecutionRules() {
        if (executionRules == null) executionRules = new ArrayList<>();
        return executionRules;
    }

    public List<StringFilter> getStringFilters() {
        if (stringFilters == null) stringFilters = new ArrayList<>();
        return stringFilters;
    }

    public List<LayoutSpec> getLayoutSpecs() {
        if (layoutSpecs == null) layoutSpecs = new ArrayList<>();
        return layoutSpecs;
    }

    public List<CsvFieldWriter> getFieldWriters() {
        if (fieldWriters == null) fieldWriters = new ArrayList<>();
        return fieldWriters;
    }

    public List<ScopedProcessor> getProcessors() {
        if (processors == null) processors = new ArrayList<>();
        return processors;
    }

    @Override
    public String toString() {
        return out.toString();
    }

    /**
     * Strings, booleans, other numbers and enums directly; any other object through fastjson's own
     * writer.
     */
    static final class GenericWriter implements ObjectSerializer {
        static final GenericWriter INSTANCE = new GenericWriter();

        @Override
        public void write2(CsvContext serializer, Object object, Object fieldName, Type fieldType) {
            CharWriter out = serializer.getWriter();
            if (object == null) {
                out.writeNull();
            } else if (object instanceof CharSequence || object instanceof Character) {
                out.writeString(object.toString());
            } else if (object instanceof Boolean) {
                out.writeBoolean((Boolean) object);
            } else if (object instanceof Number) {
                // Other numbers are written unquoted through toString: 3.5f gives 3.5 and 7L gives
                // 7.
                out.write(object.toString());
            } else if (object instanceof Enum) {
                // Enums are written by their name as a quoted string.
                out.writeString(((Enum<?>) object).name());
            } else {
                // Anything else goes through JSON.toJSONString, outside this context, so this
                // run's serializers, indent and reference tracking do not apply to it.
                out.write(JSON.toJSONString(object));
            }
        }
    }
}
