/*
 * Wraps one SharedPreferences file as both reader and editor. Getters read straight from the file,
 * while put, remove and clear calls are staged in a single Editor. That Editor is created in the
 * constructor and handed to every caller through edit(). Nothing is written until apply, commit or
 * applyChanges runs. The wrapper registers itself with the file, so every change calls
 * notifyListeners. That in turn calls onChanged on each ChangeListener that has not been
 * garbage-collected.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AutoApplyPreferences implements SharedPreferences, SharedPreferences.Editor,
        SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Held weakly so a listener can still be garbage-collected; collected entries stay in the list
     * and are skipped when notifying.
     */
    private List<WeakReference<AutoApplyPreferences.ChangeListener>> listeners = new ArrayList<>();
    private SharedPreferences prefs;
    /**
     * One editor for the wrapper's whole lifetime, so staged changes from different callers pile
     * up together until the next write.
     */
    private Editor editor;

    public AutoApplyPreferences(Context context, String name) {
        // The name "app_sp" selects the app's default preferences file; any other name opens a
        // private file of that name.
        if (TextUtils.equals(name, "app_sp")) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        } else {
            prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        editor = prefs.edit();

        // From here on, each change to this file calls onSharedPreferenceChanged, which drives
        // notifyListeners.
        prefs.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public Editor putString(String key, @Nullable String value) {
        // Returns the underlying editor rather than this wrapper, so chained calls go straight to
        // the shared editor; the same holds for every put, remove and clear below.
        return editor.putString(key, value);
    }

    @Override
    public Editor putStringSet(String key, @Nullable Set<String> values) {
        return editor.putStringSet(key, values);
    }

    @Override
    public Editor putInt(String key, int value) {
        return editor.putInt(key, value);
    }

    @Override
    public Editor putLong(String key, long value) {
        return editor.putLong(key, value);
    }

    @Override
    public Editor putFloat(String key, float value) {
        return editor.putFloat(key, value);
    }

    @Override
    public Editor putBoolean(String key, boolean value) {
        return editor.putBoolean(key, value);
    }

    @Override
    public Editor remove(String key) {
        return editor.remove(key);
    }

    @Override
    public Editor clear() {
        return editor.clear();
    }

    @Override
    public boolean commit() {
        // Routed through applyChanges, so on API 9 and later this does not write synchronously.
        return applyChanges();
    }

    public boolean applyChanges() {
        // From API 9, apply updates memory at once and writes to disk in the background; below 9,
        // commit blocks. Both branches return true.
        if (Build.VERSION.SDK_INT >= 9) {
            editor.apply();
        } else {
            editor.commit();
        }
        return true;
    }

    @Override
    public void apply() {
        editor.apply();
    }

    @Override
    public Map<String, ?> getAll() {
        return prefs.getAll();
    }

    @Nullable
    @Override
    public String getString(String key, @Nullable String defValue) {
        return prefs.getString(key, defValue);
    }

    @Nullable
    @Override
    public Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
        return prefs.getStringSet(key, defValues);
    }

    @Override
    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    @Override
    public float getFloat(String key, float defValue) {
        return prefs.getFloat(key, defValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    @Override
    public boolean contains(String key) {
        return prefs.contains(key);
    }

    @Override
    public Editor edit() {
        // Hands out the shared editor, not a fresh one, so edits from separate callers are written
        // together by whichever caller applies first.
        return editor;
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // The changed key is dropped; listeners only learn that something in the file changed.
        notifyListeners();
    }

    public void notifyListeners() {
        // With no listeners, there is nothing to call.
        if (listeners == null || listeners.size() == 0) {
            return;
        }

        for (WeakReference<AutoApplyPreferences.ChangeListener> listenerRef : listeners) {
            AutoApplyPreferences.ChangeListener listener = listenerRef.get();
            if (listener != null) {
                listener.onChanged();
            }
        }
    }


    public interface ChangeListener {

        void onChanged();
    }
}
