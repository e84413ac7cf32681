/*
 * ValueProvider that builds its PreferenceStore from the given source on first use and delegates
 * every call to it. getString also caches the store's string, but only once it is non-empty; an
 * empty or null result is returned as "" and read again on the next call.
 */
package unnamed;

import android.text.TextUtils;

public class LazyPreferenceStore implements ValueProvider {
    private PreferenceSource provider;
    private String cachedString;
    private PreferenceStore preferences;

    public LazyPreferenceStore(PreferenceSource provider) {
        this.provider = provider;
    }

    public PreferenceStore getPreferences() {
        // Created by the first call to any method, not in the constructor.
        if (preferences == null) {
            preferences = new PreferenceStore(provider);
        }
        return preferences;
    }

    @Override
    public int getInt(String key, int value) {
        return getPreferences().getInt(key, value);
    }

    @Override
    public String getString() {
        // The cache is only trusted when non-empty, so a null or "" from the store triggers
        // another lookup next time.
        if (TextUtils.isEmpty(cachedString)) {
            cachedString = getPreferences().getString();
            if (TextUtils.isEmpty(cachedString)) {
                // Null becomes "", so callers never receive null.
                cachedString = "";
            }
            if (TextUtils.isEmpty(cachedString)) {
                cachedString = "";
            }
        }
        return cachedString;
    }

    @Override
    public String getLabel() {
        return getPreferences().getLabel();
    }

    @Override
    public boolean isEnabled() {
        return getPreferences().isEnabled();
    }
}
