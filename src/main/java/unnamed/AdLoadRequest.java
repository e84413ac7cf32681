/*
 * Holds the settings of one load, which AdSlotManager fills in. Fields at -1 or null mean not set.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * What a position asks of its next load, after the A/B overrides (AdSlotManager fills it).
 */
public class AdLoadRequest {
    public int positionId = -1;
    public int moduleId = -1;
    public int adItemId = -1;
    public int showInterval;
    public int adType = -1;
    public String placement;
    public boolean blocked;
    public int unitType = -1;
    public int styleId = -1;
    public int windowMinutes = -1;
    public boolean available;
    public AdComparator orderComparator;
    public Activity activity;
    public Context context;

    /**
     * Values below 0 are ignored, so a later override cannot wipe an earlier module id.
     */
    public void setModuleId(int moduleId) {
        // An A/B override without a module (-1) keeps the configured one.
        if (moduleId >= 0) {
            this.moduleId = moduleId;
        }
    }
}
