/*
 * Writes a double[] as a JSON array, turning each NaN into null. A null array becomes [] or null
 * depending on WriteNullListAsEmpty, and an empty array becomes [].
 */
package unnamed;

import com.alibaba.fastjson.serializer.SerializerFeature;
import java.io.IOException;
import java.lang.reflect.Type;

public class DoubleArraySerializer implements ObjectSerializer {
    public final static DoubleArraySerializer INSTANCE = new DoubleArraySerializer();

    @Override
    public final void write2(CsvContext serializer, Object object, Object fieldName,
                             Type fieldType) throws IOException {
        JsonWriter writer = serializer.getWriter();
        if (object == null) {
            if (writer.isEnabled(SerializerFeature.WriteNullListAsEmpty)) {
                writer.write("[]");
            } else {
                writer.writeNull();
            }
            return;
        }


        double[] values = (double[]) object;

        // end is the last index. The loop writes every element before it followed by a comma, and
        // the last element is written after the loop, so {1.5, NaN} yields [1.5,null].
        int end = values.length - 1;

        if (end == -1) {
            writer.append("[]");
            return;
        }

        writer.append('[');

        for (int i = 0; i < end; ++i) {
            double val = values[i];

            if (Double.isNaN(val)) {
                writer.writeNull();
            } else {
                writer.append(Double.toString(val));
            }

            writer.append(',');
        }

        double val = values[end];
        if (Double.isNaN(val)) {
            writer.writeNull();
        } else {
            writer.append(Double.toString(val));
        }

        writer.append(']');
    }
}
