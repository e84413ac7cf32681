/*
 * Holds one ad placement read from JSON: position and module ids (default -1) and its own switch
 * (default true), which isAvailable combines with the attached handler's switch.
 */
package unnamed;

import org.json.JSONObject;

public class AdPosition {
    public int moduleId = -1;
    public int positionId = -1;
    public ModuleConfig adHandler;
    private boolean adSwitch;
    private JSONObject data;

    public AdPosition(JSONObject jsonObject) {
        // A null object leaves both ids at -1, data null and adSwitch false, so toString reports
        // empty-data.
        if (jsonObject == null) return;

        data = jsonObject;
        positionId = data.optInt("positionId", -1);
        moduleId = data.optInt("moduleId", -1);

        adSwitch = data.optBoolean("adSwitch", true);
    }

    public void setAdHandler(ModuleConfig adHandler) {
        this.adHandler = adHandler;
    }

    public boolean isAvailable() {
        // Short-circuit order matters: when adSwitch is false the handler is not read; otherwise
        // setAdHandler must already have been called, since adHandler starts null.
        return adSwitch && adHandler.getAdSwitch();
    }

    @Override
    public String toString() {
        return "position:" + (data == null ? "empty-data" : data.toString());
    }
}
