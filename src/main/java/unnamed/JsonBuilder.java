/*
 * Lets a type turn itself into a JSONObject, using a given SimpleEncrypt.
 */
package unnamed;

import org.json.JSONObject;

public interface JsonBuilder {
    public abstract JSONObject toJson(SimpleEncrypt simpleEncrypt);
}
