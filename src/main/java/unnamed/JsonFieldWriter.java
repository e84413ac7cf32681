/*
 * Helpers for subclasses that write one field into a JSONObject, printing and swallowing any
 * JSONException so one failed field does not stop the caller. Dates are stored as epoch
 * milliseconds.
 */
package unnamed;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonFieldWriter {
    protected void putDate(JSONObject json, String key, Date date) {
        try {
            json.put(key, toEpochMillis(date));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void putBoolean(JSONObject json, String key, Boolean v) {
        try {
            json.put(key, v);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void putString(JSONObject json, String key, String v) {
        try {
            json.put(key, v);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void putNumber(JSONObject json, String key, Number v) {
        try {
            json.put(key, v);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null date throws NullPointerException here, and putDate does not catch it.
     */
    public static long toEpochMillis(Date date) {
        return date.getTime();
    }
}
