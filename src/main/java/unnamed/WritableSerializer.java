/*
 * Lets each value write itself: it is cast to JSONStreamAware and writes straight into the
 * context's writer.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;

public class WritableSerializer implements ObjectSerializer {
    public static WritableSerializer INSTANCE = new WritableSerializer();

    @Override
    public void write2(CsvContext out, Object object, Object fieldName, Type fieldType) throws IOException {
        ((com.alibaba.fastjson.JSONStreamAware) object).writeJSONString(out.getWriter());
    }
}
