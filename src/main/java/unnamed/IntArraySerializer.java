/*
 * Writes an int array as a bracketed, comma-separated list through the context's CharWriter. A
 * null array becomes [] when WriteNullListAsEmpty is enabled and a null token otherwise.
 */
package unnamed;

import com.alibaba.fastjson.serializer.SerializerFeature;
import java.io.IOException;
import java.lang.reflect.Type;

public class IntArraySerializer implements ObjectSerializer {
    public static IntArraySerializer instance = new IntArraySerializer();

    @Override
    public final void write2(CsvContext serializer, Object object, Object fieldName, Type fieldType) throws IOException {
        CharWriter out = serializer.getWriter();
        int[] value = (int[]) object;

        if (value == null) {
            if (out.isEnabled(SerializerFeature.WriteNullListAsEmpty)) {
                out.write("[]");
            }
            else {
                out.writeNull();
            }
            return;
        }

        int len = value.length;
        out.write('[');
        for (int i = 0; i < len; ++i) {
            // A comma precedes every element but the first, so {1, 2, 3} yields [1,2,3] and an
            // empty array yields [].
            if (i != 0) {
                out.write(',');
            }
            out.writeInt(value[i]);
        }
        out.write(']');
    }
}
