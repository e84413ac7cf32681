/*
 * Runs a loader's load through the chain loadAd → load → loadBannerAd. Overriding any one step
 * takes over from there, and a loader that overrides none does nothing. config() copies the
 * "ads_sdk" object into a map for the size lookup under configKey.
 */
package unnamed;

/**
 * Base of the loaders of Facebook and AppLovin ads. A loader overrides the load step under the
 * name it was written with (load, loadBannerAd); banner loaders read their size from the
 * request's config under configKey, else from sizeSource.
 */
public abstract class AdLoaderBase extends AdRequestTask {
    protected String configKey = "banner_size";
    /**
     * With no config value and no source, the size is null.
     */
    protected SizeSource sizeSource = () -> null;

    /** Where a banner size comes from when the config has none. */
    public interface SizeSource {
        Object getSize();
    }

    /** The ads_sdk config as a map, empty when there is none. */
    java.util.Map<String, Object> config() {
        // A new map is built on every call, so later config changes are seen and callers may
        // change it freely.
        java.util.Map<String, Object> map = new java.util.HashMap<>();
        org.json.JSONObject cfg = ConfigReader.getDefaultConfig(getContext());
        org.json.JSONObject ads = cfg == null ? null : cfg.optJSONObject("ads_sdk");
        if (ads != null) {
            java.util.Iterator<String> keys = ads.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, ads.opt(key));
            }
        }
        return map;
    }

    @Override
    protected void loadAd() {
        load();
    }

    protected void load() {
        loadBannerAd();
    }

    protected void loadBannerAd() {
    }
}
