/*
 * Reads A/B override values from the inherited data object by key. Each getter returns a fallback
 * when its key is missing: -1 for most numbers and true for the two flags.
 */
package unnamed;

/**
 * A/B overrides of an ad position's module settings (same keys as the module config).
 */
public class RegisteredItem extends AbTest {

    public boolean isReorderEnabled() {
        // Reads the "adSwitch" key, defaulting to true when it is absent.
        return data.optBoolean("adSwitch", true);
    }

    public int getModuleId() {
        return data.optInt("moduleId", -1);
    }

    public int getStyleId() {
        return data.optInt("styleId", -1);
    }

    public int getWindowMinutes() {
        return data.optInt("windowMinutes", -1);
    }

    public int getItemId() {
        // Falls back to the inherited id when "serverId" is absent.
        return data.optInt("serverId", id);
    }

    public int getShowLimit() {
        return data.optInt("show_time", -1);
    }

    public int getIntervalMinutes() {
        return data.optInt("split_time", -1);
    }

    public boolean isReorderAllowed() {
        // Defaults to true, so reordering stays allowed unless "resort" is set to false.
        return data.optBoolean("resort", true);
    }

    /** Minutes the reorder stays in effect; negative means the module's own. */
    public long getReorderWindow() {
        return data.optLong("resort_time", -1);
    }
}
