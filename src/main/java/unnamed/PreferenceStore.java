/*
 * Every getter fetches the SharedPreferences from the source again, so it reads whatever
 * preferences the source gives at that moment.
 */
package unnamed;

import android.content.SharedPreferences;

/**
 * Values of the stats settings kept in preferences: numbers by key, the stored string ("value"),
 * its label and the on switch ("enabled", on by default).
 */
public class PreferenceStore implements ValueProvider {
    private final PreferenceSource source;

    public PreferenceStore(PreferenceSource source) {
        this.source = source;
    }

    private SharedPreferences prefs() {
        return source.getPreferences();
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    @Override
    public String getString() {
        // Missing keys give "" for value and label, and true for enabled.
        return prefs().getString("value", "");
    }

    @Override
    public String getLabel() {
        return prefs().getString("label", "");
    }

    @Override
    public boolean isEnabled() {
        return prefs().getBoolean("enabled", true);
    }
}
