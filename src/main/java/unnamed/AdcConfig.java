/*
 * Builds one shared ad configuration from the default JSON config and serves lookups from it. The
 * constructor reads the "adc_sdk" object, parses "modules" into ModuleConfig entries keyed by
 * moduleId, then parses "positions" into AdPosition entries keyed by positionId. Each position is
 * given the module found under its moduleId. Modules must therefore be parsed first, because that
 * lookup runs while positions are read. getInstance builds the object on first use, and later
 * calls reuse it without rereading the config.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdcConfig {
    private HashMap<Integer, AdPosition> positionMap; // 广告位
    private HashMap<Integer, ModuleConfig> moduleMap;
    private static AdcConfig instance;

    private AdcConfig() {
        positionMap = new HashMap<Integer, AdPosition>();
        moduleMap = new HashMap<Integer, ModuleConfig>();

        // When no default config is returned, both maps stay empty and every lookup returns null.
        JSONObject data = ConfigReader.getDefaultConfig(AdManager.getAppContext());
        if (null != data) {
            JSONObject adcObj = data.optJSONObject("adc_sdk");
            if (null == adcObj) {
                return;
            }

            // A config that has no "adc_sdk" object returns above and leaves both maps empty.
            JSONArray modules = adcObj.optJSONArray("modules");
            if (null != modules) {
                int modulesSize = modules.length();
                if (0 < modulesSize) {
                    moduleMap.clear();
                    for (int i = 0; i < modulesSize; ++i) {
                        JSONObject module = modules.optJSONObject(i);
                        if (null != module) {
                            ModuleConfig mConfig = new ModuleConfig(module);
                            // A repeated moduleId overwrites the earlier entry, so the last module
                            // in the array wins.
                            moduleMap.put(mConfig.moduleId, mConfig);
                            AdLog.debug("AdcAPI", mConfig.toString());
                        }
                    }
                }
            }

            JSONArray positions = adcObj.optJSONArray("positions");
            if (null != positions) {
                int posSize = positions.length();
                if (0 < posSize) {
                    positionMap.clear();
                    for (int i = 0; i < posSize; ++i) {
                        JSONObject pos = positions.optJSONObject(i);
                        if (null != pos) {
                            AdPosition posConfig = new AdPosition(pos);
                            // A repeated positionId replaces the earlier position in the same way,
                            // with the last one kept.
                            positionMap.put(posConfig.positionId, posConfig);
                            // If no module has this moduleId, the map returns null and
                            // setAdHandler receives null.
                            posConfig.setAdHandler(moduleMap.get(posConfig.moduleId));
                            AdLog.debug("AdcAPI", posConfig.toString());
                        }
                    }
                }
            }
        }
    }

    /**
     * Synchronized, so threads that call this at the same time during first use still build only
     * one instance.
     */
    public static synchronized AdcConfig getInstance() {
        if (null == instance) {
            instance = new AdcConfig();
        }
        return instance;
    }

    public ModuleConfig getModule(int moduleId) {
        return moduleMap.get(moduleId);
    }

    public AdPosition getPosition(int posId) {
        return positionMap.get(posId);
    }

    /**
     * Returns the live map itself, so a caller that changes it also changes what getPosition sees.
     */
    public HashMap<Integer, AdPosition> getPositionMap() {
        return positionMap;
    }

    @Override
    public String toString() {
        // Only positions are checked; a config with modules but no positions still prints
        // "empty-data".
        if (positionMap.isEmpty()) {
            return "empty-data";
        }

        StringBuilder stringBuilder = new StringBuilder();
        Iterator<Integer> it = positionMap.keySet().iterator();
        while (it.hasNext()) {
            // Entries are joined with no separator, in HashMap iteration order.
            stringBuilder.append(positionMap.get(it.next()).toString());
        }
        return stringBuilder.toString();
    }
}
