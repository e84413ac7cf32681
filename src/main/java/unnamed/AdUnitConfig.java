/*
 * Builds an ad unit description from a JSON object and checks its network style against allow and
 * block sets. parse fills the style name, its AdNetwork mapping and the trimmed unit id. getSource
 * reads the module id from the AdOrderList given to setLoader, so setLoader must run before
 * getSource is called.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Set;

import org.json.JSONObject;

public class AdUnitConfig implements PositionTrackingReference2 {
    private AdOrderList loader;
    private String unitId;
    private int source;
    private AdNetwork adStyle;
    private String styleName;

    static AdUnitConfig parse(JSONObject json) {
        // A null or key-less object yields null instead of a unit, so callers must check the
        // result.
        if (json == null || json.length() <= 0)
            return null;
        AdUnitConfig unit = new AdUnitConfig();
        unit.source = json.optInt("source", 0);
        unit.styleName = json.optString("style");
        unit.adStyle = AdNetwork.fromStyle(unit.styleName);
        unit.unitId = json.optString("unit_id");
        // optString gives an empty string when the key is absent, so only a non-empty id is
        // trimmed.
        if (!TextUtils.isEmpty(unit.unitId)) {
            unit.unitId = unit.unitId.trim();
        }
        return unit;
    }

    public AdNetwork getStyle() {
        return adStyle;
    }

    public String getStyleName() {
        return styleName;
    }

    public String getUnitId() {
        return unitId;
    }

    public int getSource() {
        return loader.getModuleId();
    }

    public void setLoader(AdOrderList loader) {
        this.loader = loader;
    }

    @Override
    public String toString() {
        return  "[" +
                styleName + "," + unitId + "]";
    }


    public boolean isAllowed(Set<AdNetwork> enabledStyles) {
        // A null or empty allow set permits every style; otherwise the style must equal one entry
        // by reference.
        if(enabledStyles == null || enabledStyles.size() == 0) return true;
        for (AdNetwork style: enabledStyles) {
            if(getStyle() == style) return true;
        }
        return false;
    }

    public boolean isNotBlocked(Set<AdNetwork> disabledStyles) {
        // A null or empty block set blocks nothing; a single reference match blocks the unit.
        if(disabledStyles == null || disabledStyles.size() == 0) return true;
        for (AdNetwork style: disabledStyles) {
            if(getStyle() == style){
                return false;
            }
        }
        return true;
    }
}
