/*
 * Holds the player's language code in a static field. The field is read once from the
 * CommonSetting preferences when the class is first used, and save() writes its current value back
 * and flushes.
 */
package com.norrivex.risk.army;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * The chosen language, kept in the same preferences entry as UiManager.Settings
 * (CommonSetting / languageCode); empty until one is chosen.
 */
public class LanguageSettings {

    public static String language = load();

    private static Preferences prefs() {
        return Gdx.app.getPreferences("CommonSetting");
    }

    private static String load() {
        // If the class is first used before libGDX has started, the field starts empty and is not
        // reloaded afterwards.
        if (Gdx.app == null) {
            return "";
        }
        return prefs().getString("languageCode", "");
    }

    public static void save() {
        Preferences p = prefs();
        // A null language is stored as empty, the same as the not-chosen state.
        p.putString("languageCode", language == null ? "" : language);
        p.flush();
    }
}
