/*
 * Supplies a map of string header values, and EMPTY always supplies an empty one.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public interface HeaderSource {
	HeaderSource EMPTY = new HeaderSource() {
		@Override
		public Map<String, String> getValues() {
			return Collections.emptyMap();
		}
	};

	Map<String, String> getValues();
}
