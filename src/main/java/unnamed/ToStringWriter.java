/*
 * Serializes a BigNumber as a string of its toString() text. A null value follows the same
 * WriteNullNumberAsZero rule as numbers.
 */
package unnamed;

import com.alibaba.fastjson.serializer.SerializerFeature;
import com.ui.BigNumber;

import java.io.IOException;
import java.lang.reflect.Type;

public class ToStringWriter implements ObjectWriter {
    public final static ToStringWriter INSTANCE = new ToStringWriter();

    @Override
    public void write2(CsvContext out, Object object, Object fieldName, Type fieldType) throws IOException {
        JsonWriter writer = out.getWriter();
        if (object == null) {
            if (writer.isEnabled(SerializerFeature.WriteNullNumberAsZero)) {
                writer.writeChar('0');
            } else {
                writer.writeNull();
            }

            return;
        }
        // Any non-null value that is not a BigNumber throws ClassCastException here.
        writer.writeString(((BigNumber) object).toString());
    }
}
