/*
 * PreferenceStore asks this on every read rather than holding the preferences.
 */
package unnamed;

import android.content.SharedPreferences;

/**
 * Where a preference-backed value provider reads from.
 */
public interface PreferenceSource {
    SharedPreferences getPreferences();
}
