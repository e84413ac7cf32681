/*
 * Reads the "stats_sdk" object from ConfigReader's default config once at construction, so
 * getConfig never returns null.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * The stats library's section ("stats_sdk") of the app config; empty when there is none.
 */
public class AdConfigStore {
    private final JSONObject config;

    public AdConfigStore(Context context) {
        JSONObject all = ConfigReader.getDefaultConfig(context);
        JSONObject section = all == null ? null : all.optJSONObject("stats_sdk");
        config = section == null ? new JSONObject() : section;
    }

    public JSONObject getConfig() {
        return config;
    }
}
