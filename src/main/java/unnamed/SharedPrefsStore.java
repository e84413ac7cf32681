/*
 * Wraps one named SharedPreferences file: the constructor opens it, edit hands out editors, and
 * commit saves an editor's changes.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class SharedPrefsStore implements PreferenceAccessor {
    private final Context context;
    private final SharedPreferences preferences;
    private final String preferencesName;

    public SharedPrefsStore(Context context, String identifier) {
        if (context == null) {
            throw new IllegalStateException("Cannot get directory before context has been set. Call Fabric.with() first");
        } else {
            this.context = context;
            this.preferencesName = identifier;
            // Mode 0 is Context.MODE_PRIVATE, and identifier is used directly as the preferences
            // file name.
            this.preferences = this.context.getSharedPreferences(this.preferencesName, 0);
        }
    }

    @Deprecated
    public SharedPrefsStore(io.fabric.sdk.android.LxLYp kit) {
        // Names the file after the kit's fully qualified class name, so each kit class gets its
        // own file.
        this(kit.getContext(), kit.getClass().getName());
    }

    @Override
    public SharedPreferences getSharedPreferences() {
        return preferences;
    }

    @Override
    public SharedPreferences.Editor edit() {
        // Each call returns a new editor, and its changes take effect only once it is passed to
        // commit.
        return preferences.edit();
    }

    @Override
    @TargetApi(9)
    public boolean commit(SharedPreferences.Editor editor) {
        // apply() reports no result, so success is assumed
        if (Build.VERSION.SDK_INT >= 9) {
            editor.apply();
            return true;
        } else {
            return editor.commit();
        }
    }
}
