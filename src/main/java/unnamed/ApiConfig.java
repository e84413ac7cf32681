/*
 * Loads the A/B endpoint settings once per process from the default app config and hands out the
 * same instance afterwards. Only the Context given to the first getInstance call is read; later
 * ones are ignored.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Where the A/B requests go: the "ab_sdk" section of the app config (url, fallback_url, hosts,
 * server_ids). No address is built in; without the section the URL is empty and requests fail.
 */
public class ApiConfig {
    private static ApiConfig instance;
    private String url = "";
    private String fallbackUrl = "";
    public String[] hosts;
    /**
     * Starts as an empty array rather than null, so callers can loop over it when server_ids is
     * absent; hosts, by contrast, stays null without a hosts array.
     */
    public int[] testIds = new int[0];

    private ApiConfig(Context context) {
        JSONObject config = ConfigReader.getDefaultConfig(context);
        JSONObject ab = config == null ? null : config.optJSONObject("ab_sdk");
        if (ab == null) {
            AdLog2.warn("loss Json Config:ab_sdk");
            return;
        }
        // A missing url or fallback_url key leaves an empty string here, never null.
        url = ab.optString("url", "");
        fallbackUrl = ab.optString("fallback_url", "");
        JSONArray h = ab.optJSONArray("hosts");
        if (h != null) {
            hosts = new String[h.length()];
            for (int i = 0; i < h.length(); i++) hosts[i] = h.optString(i);
        }
        JSONArray ids = ab.optJSONArray("server_ids");
        if (ids != null) {
            testIds = new int[ids.length()];
            // optInt turns a non-numeric entry into 0 instead of failing.
            for (int i = 0; i < ids.length(); i++) testIds[i] = ids.optInt(i);
        }
    }

    public static synchronized ApiConfig getInstance(Context context) {
        if (instance == null) {
            instance = new ApiConfig(context);
        }
        return instance;
    }

    public String getUrl() {
        return url;
    }

    /** The URL tried after an SSL failure; the main URL when none is set. */
    public String getFallbackUrl() {
        return TextUtils.isEmpty(fallbackUrl) ? url : fallbackUrl;
    }
}
