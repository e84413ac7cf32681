/*
 * Singleton ValueWriter for byte[] values. A null value is written as "[]" when
 * WriteNullListAsEmpty is enabled on the writer, otherwise as a null literal; anything else goes
 * to writeBytes.
 */
package unnamed;

import com.alibaba.fastjson.serializer.SerializerFeature;
import java.io.IOException;
import java.lang.reflect.Type;

public class ByteArraySerializer implements ValueWriter {

    public static ByteArraySerializer INSTANCE = new ByteArraySerializer();

    @Override
    public final void write2(CsvContext layer, Object object, Object fieldName, Type fieldType) throws IOException {
        CharWriter writer = layer.getWriter();

        if (object == null) {
            if (writer.isEnabled(SerializerFeature.WriteNullListAsEmpty)) {
                writer.write("[]");
            } else {
                writer.writeNull();
            }
            return;
        }

        // Any non-null value must be a byte[], or this cast throws ClassCastException.
        byte[] bytes = (byte[]) object;
        writer.writeBytes(bytes);
    }
}
