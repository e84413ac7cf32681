/*
 * Writes a libGDX BooleanArray as a JSON array of booleans, such as [true,false], through the
 * writer held by the serialization context.
 */
package unnamed;

import com.alibaba.fastjson.serializer.SerializerFeature;
import com.badlogic.gdx.utils.BooleanArray;

import java.io.IOException;
import java.lang.reflect.Type;

public class BooleanArraySerializer implements ValueSerializer {
	public static final BooleanArraySerializer INSTANCE = new BooleanArraySerializer();

	@Override
	public final void write2(CsvContext serializeWriter, Object obj, Object obj2, Type type) throws IOException {
		int i = 0;
		JsonWriter out = serializeWriter.getWriter();
		// A null array becomes [] when WriteNullListAsEmpty is enabled, otherwise JSON null.
		if (obj == null) {
			if (out.isEnabled(SerializerFeature.WriteNullListAsEmpty)) {
				out.write("[]");
				return;
			} else {
				out.writeNull();
				return;
			}
		}
		BooleanArray booleanArray = (BooleanArray) obj;
		if (booleanArray.size == 0) {
			out.append("[]");
			return;
		}
		out.append('[');
		// Only the first size entries of items are written, even if the backing array is longer; a
		// comma goes before every element except the first.
		while (i < booleanArray.size) {
			boolean booleanValue = booleanArray.items[i];
			if (i != 0) {
				out.append(',');
			}
			out.writeBoolean(booleanValue);
			i++;
		}
		out.append(']');
	}
}
