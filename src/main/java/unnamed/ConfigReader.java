/*
 * Loads JSON configs from raw resources by name and memoizes each parsed object in a static map.
 * loadJsonConfig first looks for a resource named with an _en suffix, whose contents pass through
 * HexCodec.decode before parsing, and falls back to the plain name. getProductId reads the
 * productId field from such a config.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigReader {
    private static HashMap<String, JSONObject> jsonCache;
    private static int cachedProductId;

    static {
        jsonCache = new HashMap(20);
        cachedProductId = 0;
    }

    private static int resourceIdOf(Context context, String name) {
        return ResourceUtil.getResourceId(context, name, 10);
    }

    public static JSONObject getDefaultConfig(Context context) {
        return loadJsonConfig(context, "prosfun");
    }

    public static JSONObject loadJsonConfig(Context context, String configType) {
        if (TextUtils.isEmpty(configType)) {
            return null;
        }
        // The cache is read outside the lock, so a hit costs no synchronization; misses are loaded
        // under the class lock.
        JSONObject config = (JSONObject) jsonCache.get(configType);
        if (config != null) {
            return config;
        }
        synchronized (ConfigReader.class) {
            // A raw resource with the "_en" suffix holds the encoded form of the config
            boolean encrypted = true;
            int id = resourceIdOf(context, configType + "_en");
            // A resource id of 0 means no such resource exists, so the plain-named resource is
            // tried next.
            if (id == 0) {
                encrypted = false;
                id = resourceIdOf(context, configType);
            }
            if (id == 0) {
                return null;
            }
            try {
                InputStream input = context.getResources().openRawResource(id);
                String content = FileUtils.readStream(input, "");
                // An empty resource returns null and is not cached, so later calls try again.
                if (TextUtils.isEmpty(content)) {
                    return null;
                }
                if (encrypted) {
                    content = HexCodec.decode(content);
                }
                config = new JSONObject(content);
                jsonCache.put(configType, config);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            // After an IO or JSON error, config is still null here, so null is returned and
            // nothing is cached.
            return config;
        }
    }

    public static int getProductId(Context context, String configType) {
        if (cachedProductId != 0) {
            return cachedProductId;
        }
        JSONObject config = loadJsonConfig(context, configType);
        int productId = 0;
        if (config != null) {
            // optInt gives 0 when the key is missing or not convertible to a number, and 0 is also
            // the result when no config loads.
            productId = config.optInt("productId");
        }
        if (productId != 0) {
            return productId;
        }
        cachedProductId = productId;
        return productId;
    }

    public static int getDefaultProductId(Context context) {
        return getProductId(context, "prosfun");
    }
}
