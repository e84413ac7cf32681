/*
 * Serializes a Number field as an integer. A null value is written as 0 or as null, depending on
 * WriteNullNumberAsZero.
 */
package unnamed;

import com.alibaba.fastjson.serializer.SerializerFeature;
import java.io.IOException;
import java.lang.reflect.Type;

public class NumberWriter implements ObjectWriter, ConfigProvider {
    public static NumberWriter INSTANCE = new NumberWriter();

    @Override
    public void write2(CsvContext out, Object object, Object fieldName, Type fieldType)
            throws IOException {
        JsonWriter writer = out.getWriter();

        Number number = (Number) object;

        if (number == null) {
            if (writer.isEnabled(SerializerFeature.WriteNullNumberAsZero)) {
                writer.writeChar('0');
            } else {
                writer.writeNull();
            }

            return;
        }

        // intValue truncates, so 3.9 becomes 3, and a Long beyond int range wraps around.
        writer.writeInt(number.intValue());

        // With WriteClassName on, Byte and Short get a type suffix, so a Short 7 comes out as 7S;
        // other number types get none.
        if (out.isEnabled(SerializerFeature.WriteClassName)) {
            Class<?> clazz = number.getClass();
            if (clazz == Byte.class) {
                writer.writeChar('B');
            } else if (clazz == Short.class) {
                writer.writeChar('S');
            }
        }
    }
}
