/*
 * Turns a JSON object and parse context into an ExpiringEntry.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonParser {
   ExpiringEntry parse(ParseContext ctx, JSONObject json) throws JSONException;
}
