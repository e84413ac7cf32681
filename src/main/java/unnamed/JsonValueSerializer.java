/*
 * Writes a value as its fastjson JSON text straight to the context's writer. The value must
 * implement JSONAware, or the cast throws ClassCastException.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;

public class JsonValueSerializer implements ValueSerializer {
    public static JsonValueSerializer INSTANCE = new JsonValueSerializer();

    @Override
    public void write2(CsvContext context, Object value, Object fieldName, Type fieldType) throws IOException {
        context.getWriter().write(((com.alibaba.fastjson.JSONAware) value).toJSONString());
    }
}
