/*
 * Writes a long[] as a JSON array of numbers, for example {1, 2, 3} as [1,2,3].
 */
package unnamed;

import com.alibaba.fastjson.serializer.SerializerFeature;
import java.io.IOException;
import java.lang.reflect.Type;

public class LongArraySerializer implements ObjectSerializer {
    public static LongArraySerializer INSTANCE = new LongArraySerializer();

    @Override
    public final void write2(CsvContext serializer, Object object, Object fieldName, Type fieldType) throws IOException {
        CharWriter out = serializer.getWriter();
        // A null array becomes [] when WriteNullListAsEmpty is enabled, otherwise a JSON null.
        if (object == null) {
            if (out.isEnabled(SerializerFeature.WriteNullListAsEmpty)) {
                out.write("[]");
            } else {
                out.writeNull();
            }
            return;
        }
        long[] array = (long[]) object;
        out.write('[');
        for (int i = 0; i < array.length; i++) {
            // The comma goes before every element except the first, so no trailing comma appears
            // and an empty array is written as [].
            if (i != 0) {
                out.write(',');
            }
            out.writeLong(array[i]);
        }
        out.write(']');

    }
}
