/*
 * Access to SharedPreferences: reading them, obtaining an editor and committing that editor's
 * changes.
 */
package unnamed;

import android.content.SharedPreferences;

public interface PreferenceAccessor {

    SharedPreferences getSharedPreferences();

    boolean commit(SharedPreferences.Editor editor);

    SharedPreferences.Editor edit();

}
