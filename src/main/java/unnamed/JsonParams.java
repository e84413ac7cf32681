/*
 * Builds a stats event's parameters through chained put calls and hands out the underlying
 * JSONObject.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The parameters of a stats event, as a JSON object.
 */
public class JsonParams {
    private final JSONObject json = new JSONObject();

    public JsonParams put(String key, Object value) {
        try {
            // Null becomes JSONObject.NULL because org.json's put with null would remove the key.
            json.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public int getInt(String key, int defaultValue) {
        // Gives defaultValue when the key is absent or its value is not a number.
        return json.optInt(key, defaultValue);
    }

    public JSONObject build() {
        return json;
    }
}
