/*
 * Contract for reading a JSON object and storing one together with a long version.
 */
package unnamed;

import org.json.JSONObject;

public interface JsonStore {
    JSONObject getJson();
    void putJson(long version, JSONObject object);
}
