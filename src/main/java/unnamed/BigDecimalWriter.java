/*
 * Writes BigDecimal values as number text through the context's writer, using fastjson's
 * WriteNullNumberAsZero and WriteClassName flags; INSTANCE is one shared writer with no state.
 */
package unnamed;

import com.alibaba.fastjson.serializer.SerializerFeature;
import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;

public class BigDecimalWriter implements JsonValueWriter, ConfigProvider {
	public static final BigDecimalWriter INSTANCE;

	static {
		INSTANCE = new BigDecimalWriter();
	}

	public BigDecimalWriter() {
	}

	@Override
	public void write2(CsvContext arg1, Object arg2, Object arg3, Type arg4) throws IOException {
		CharWriter out = arg1.getWriter();
		// A null writes 0 when WriteNullNumberAsZero is on, otherwise null.
		if (arg2 == null) {
			if (out.isEnabled(SerializerFeature.WriteNullNumberAsZero)) {
				out.writeChar('0');
			} else {
				out.writeNull();
			}
		} else {
			BigDecimal val = (BigDecimal) arg2;
			out.write(val.toString());
			// Under WriteClassName, for a declared type other than BigDecimal, a scale-0 value
			// such as 5 comes out as "5.".
			if (out.isEnabled(SerializerFeature.WriteClassName) && arg4 != BigDecimal.class && val.scale() == 0) {
				out.writeChar('.');
			}

		}
	}
}
