/*
 * Writes a libGDX Array as a JSON-style array through the CsvContext and its CharWriter. Integers
 * and Longs are written inline. Any other item becomes a reference if the context already holds
 * it; otherwise it goes to that class's own writer, with its index as the field name.
 */
package unnamed;

import com.alibaba.fastjson.serializer.SerializerFeature;
import com.badlogic.gdx.utils.Array;

import java.io.IOException;
import java.lang.reflect.Type;

public class ArrayListSerializer implements ObjectSerializer {
    public static final ArrayListSerializer instance = new ArrayListSerializer();

    @Override
    public final void write2(CsvContext serializer, Object object, Object fieldName, Type fieldType) throws IOException {
        boolean writeClassName = serializer.isEnabled(SerializerFeature.WriteClassName);
        CharWriter out = serializer.getWriter();

        // A null list becomes "[]" only when the writer enables WriteNullListAsEmpty; otherwise it
        // becomes a null literal.
        if (object == null) {
            if (out.isEnabled(SerializerFeature.WriteNullListAsEmpty)) {
                out.write("[]");
            } else {
                out.writeNull();
            }
            return;
        }

        Array list = (Array) object;

        // An empty list returns before the context is changed, so there is nothing to restore.
        if (list.size == 0) {
            out.append("[]");
            return;
        }

        SerialContext context = serializer.getContext();
        serializer.setContext(context, object, fieldName, 0);
        try {
            out.append('[');

            // Loops to list.size, not items.length, because the backing array can be longer than
            // the live element count.
            for (int i = 0; i < list.size; i++) {
                Object item = list.items[i];

                if (i != 0) {
                    out.append(',');
                }

                if (item == null) {
                    out.append("null");
                    continue;
                }

                if (item.getClass() == Integer.class) {
                    out.writeInt(((Integer) item).intValue());
                } else if (item.getClass() == Long.class) {
                    long value = ((Long) item).longValue();

                    // With WriteClassName on, Longs get the 'L' marker so they can be told apart
                    // from ints.
                    if (writeClassName) {
                        out.writeLong(value, 'L');
                    } else {
                        out.writeLong(value);
                    }
                } else {
                    // Each nested item gets a child context under the list, so reference checks
                    // and nested writers see the list as their parent.
                    serializer.setContext(new SerialContext(context, object, fieldName, 0));
                    if (serializer.containsReference(item)) {
                        serializer.writeReference(item);
                    } else {
                        ObjectSerializer itemWriter = serializer.getObjectWriter(item.getClass());
                        itemWriter.write2(serializer, item, i, null);
                    }
                }
            }

            out.append(']');
        } finally {
            // Restores the caller's context even when an item writer throws.
            serializer.setContext(context);
        }
    }
}
