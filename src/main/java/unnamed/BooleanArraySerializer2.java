/*
 * Writes a boolean[] as a JSON array through the context's writer, for example {true, false}
 * becomes [true,false]. A null array becomes [] when WriteNullListAsEmpty is enabled, and null
 * otherwise.
 */
package unnamed;

import com.alibaba.fastjson.serializer.SerializerFeature;
import java.io.IOException;
import java.lang.reflect.Type;

public class BooleanArraySerializer2 implements ValueSerializer {
    public static BooleanArraySerializer2 instance = new BooleanArraySerializer2();

    @Override
    public final void write2(CsvContext out, Object object, Object i, Type $type) throws IOException {
        JsonWriter jw = out.getWriter();
        if(object == null) {
            if(jw.isEnabled(SerializerFeature.WriteNullListAsEmpty)) {
                jw.write("[]");
            } else {
                jw.writeNull();
            }
            return;
        }

        boolean[] array = (boolean[]) object;
        jw.writeChar('[');
        // Writes a comma before every element except the first, so an empty array yields [].
        for (int i1 = 0; i1 < array.length; ++i1) {
            if (i1 != 0) {
                jw.writeChar(',');
            }
            jw.writeBoolean(array[i1]);
        }
        jw.writeChar(']');
    }
}
