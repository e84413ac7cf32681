package unnamed;

import com.alibaba.fastjson.serializer.SerializerFeature;
import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Writes a char array through the context's writer as one string. A null value is written as "[]"
 * when WriteNullListAsEmpty is enabled, and as a null literal otherwise.
 */
public class CharArraySerializer implements ValueSerializer {
	public static CharArraySerializer INSTANCE = new CharArraySerializer();

	@Override
	public final void write2(CsvContext context, Object value, Object fieldName, Type fieldType) throws IOException {
		CharWriter charWriter = context.getWriter();
		if (value == null) {
			if (charWriter.isEnabled(SerializerFeature.WriteNullListAsEmpty)) {
				charWriter.write("[]");
			} else {
				charWriter.writeNull();
			}
		} else {
			char[] chars = (char[]) value;
			charWriter.writeString(new String(chars));
		}
	}
}
