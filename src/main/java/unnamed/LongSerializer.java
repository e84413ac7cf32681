/*
 * Writes a Long as a JSON number for fastjson serialization through a shared INSTANCE. A null
 * value becomes 0 when WriteNullNumberAsZero is on, else null. With WriteClassName on and a field
 * type other than Long.class, values in int range get an L suffix.
 */
package unnamed;

import com.alibaba.fastjson.serializer.SerializerFeature;
import java.io.IOException;
import java.lang.reflect.Type;

public class LongSerializer implements ObjectSerializer, ConfigProvider {

    public static LongSerializer INSTANCE = new LongSerializer();

    @Override
    public void write2( CsvContext context, Object currentObject, Object fieldName, Type fieldType ) throws IOException {
        JsonWriter out = context.getWriter();
        if (currentObject == null) {
            if (out.isEnabled(SerializerFeature.WriteNullNumberAsZero )) {
                out.write( '0' );
            } else {
                out.writeNull();
            }
            return;
        }

        long val = (Long) currentObject;

        out.writeLong( val );

        // 值在 int 范围内时追加 'L' 后缀，以便反序列化时还原为 Long
        if (context.isEnabled( SerializerFeature.WriteClassName )
                && val <= Integer.MAX_VALUE && val >= Integer.MIN_VALUE
                && fieldType != Long.class) {
            out.write( 'L' );
        }
    }
}
