/*
 * Base class for per-field JSON writers. It wraps a TypeToken accessor, prebuilds the field-name
 * prefix in three quoting styles, and reads WriteMapNullValue from the field's SerializeOptions
 * annotation. Subclasses supply writeValue and writeNullableValue, and getValue reads the field
 * through the accessor.
 */
package unnamed;

import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.JSONException;

import java.io.IOException;
import java.lang.reflect.Field;

public abstract class WriterBase {
    protected final TypeToken accessor;
    private final String quotedPrefix;
    private final String singleQuotedPrefix;
    private final String unquotedPrefix;

    private boolean writeNull = false;

    public WriterBase(TypeToken accessor) {
        this.accessor = accessor;
        this.accessor.makeAccessible(true);
        // All three forms are built once here, so writePrefix only has to pick one; a field named
        // id gives "id":, 'id': and id:.
        this.quotedPrefix = "\"" + accessor.getName() + "\":";
        this.singleQuotedPrefix = "'" + accessor.getName() + "':";
        this.unquotedPrefix = accessor.getName() + ":";
        {
            SerializeOptions options = accessor.getAnnotation(SerializeOptions.class);
            if (options != null) {
                // Only WriteMapNullValue is looked for, and other listed features are ignored
                // here. Without the annotation, writeNull stays false.
                for (SerializerFeature feature : options.features()) {
                    if (feature == SerializerFeature.WriteMapNullValue) {
                        writeNull = true;
                    }
                }
            }
        }
    }

    public boolean isWriteNull() {
        return writeNull;
    }

    public Field getField() {
        return accessor.getField();
    }

    public String getName() {
        return accessor.getName();
    }

    public void writePrefix(CsvContext out) throws IOException {
        JsonWriter writer = out.getWriter();

        // UseSingleQuotes matters only while QuoteFieldNames is enabled; without QuoteFieldNames
        // the bare name is written.
        if (out.isEnabled(SerializerFeature.QuoteFieldNames)) {
            if (out.isEnabled(SerializerFeature.UseSingleQuotes)) {
                writer.write(singleQuotedPrefix);
            } else {
                writer.write(quotedPrefix);
            }
        } else {
            writer.write(unquotedPrefix);
        }
    }

    public abstract void writeValue(CsvContext out, Object object) throws Exception;

    public abstract void writeNullableValue(CsvContext out, Object object) throws Exception;

    public Object getValue(Object object) throws Exception {
        // Any failure reading the field is rethrown as a JSONException carrying the field's
        // qualified name and the cause.
        try {
            return accessor.getValue(object);
        } catch (Exception ex) {
            throw new JSONException("get property error。 " + accessor.getQualifiedName(), ex);
        }
    }
}
