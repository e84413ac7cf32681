/*
 * Every access locks the map, so toJson never copies it mid-update.
 */
package unnamed;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The basic parameters sent with every stats upload, in insertion order.
 */
public class ParamMap {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public synchronized ParamMap put(String key, Object value) {
        // Null is stored as "", so a key once put always has a non-null value; putting the same
        // key again replaces its value in place.
        values.put(key, value == null ? "" : value);
        return this;
    }

    public synchronized Object get(String key) {
        return values.get(key);
    }

    public synchronized JSONObject toJson() {
        return new JSONObject(values);
    }
}
