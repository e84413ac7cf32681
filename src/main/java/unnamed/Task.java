/*
 * Holds a JSON payload with its load mode, version, timestamp and expiry. The JSON is kept both as
 * text and as a lazily parsed JSONObject, which getJson fills from the text on first use.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Task
{
    public void setJsonString(String jsonString)
    {
        this.jsonString = jsonString;
    }

    Task() { }

    /**
     * Keeps both the object and its string form and stamps the current time. The package-private
     * no-arg constructor leaves all of these at their defaults.
     */
    Task(LoadMode mode, JSONObject jsonObject)
    {
        this.format = mode;
        this.json = jsonObject;
        this.jsonString = jsonObject.toString();
        this.timestamp = System.currentTimeMillis();
    }

    void setVersion(int version)
    {
        this.version = version;
    }

    int getVersion()
    {
        return version;
    }

    public LoadMode getFormat()
    {
        return format;
    }

    int getFormatCode()
    {
        return format.getValue();
    }

    public void setFormat(int format)
    {
        this.format = LoadMode.fromValue(format);
    }

    public String getJsonString()
    {
        return jsonString;
    }

    /**
     * A parsed result is cached only on success. Empty text or a parse failure returns a new,
     * uncached empty JSONObject every time, so changes to it are lost.
     */
    public JSONObject getJson()
    {
        if (json != null)
        {
            return json;
        }
        else if (!TextUtils.isEmpty(jsonString))
        {
            JSONObject result = null;
            try
            {
                result = new JSONObject(jsonString);
                json = result;
                return result;
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return new JSONObject();
    }

    void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    void setExpiresAt(long expiresAt)
    {
        this.expiresAt = expiresAt;
    }

    long getExpiresAt()
    {
        return expiresAt;
    }

    /**
     * -1 is the default when no expiry has been set.
     */
    private long expiresAt = -1;
    private int version = 0;
    private LoadMode format = LoadMode.common;
    private long timestamp;
    private String jsonString;
    private JSONObject json;
}
