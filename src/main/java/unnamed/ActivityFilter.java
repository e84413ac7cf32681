/*
 * Lets the app tell the stats library which activities to time and which one is the main one.
 */
package unnamed;

import android.app.Activity;

/**
 * Which activities the stats library times and which is the app's main one.
 */
public interface ActivityFilter {
    boolean isTimerActivity(Activity activity);

    boolean isMainActivity(Activity activity);
}
