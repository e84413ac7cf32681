/*
 * Classifies the app's own activities from flags in their manifest meta-data, read once at
 * construction. Activities flagged statics_app_timer become timer activities. The main activity is
 * the first one flagged statics_app_main, or else the class of the package's launch intent. Both
 * checks match by component class name and reject any activity whose intent has the jump_from_wai
 * extra set to true.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class ManifestActivityRegistry implements ActivityFilter {
    Set<String> timerActivities = new HashSet<>();

    String mainActivity;

    public ManifestActivityRegistry(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            String pkgName = context.getPackageName();
            PackageInfo packageInfo = manager.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA);

            ActivityInfo[] activities = packageInfo.activities;
            for (ActivityInfo info: activities) {
                // Activities without meta-data can carry neither flag; Bundle.getBoolean returns
                // false for a missing key, so unflagged entries add nothing either.
                if (info == null || info.metaData == null) {
                    continue;
                }

                if (info.metaData.getBoolean("statics_app_timer")) {
                    addTimerActivity(info.name);
                }

                // Keeps the first flagged activity in manifest order; later ones marked main are
                // ignored.
                if (mainActivity == null) {
                    if (info.metaData.getBoolean("statics_app_main")) {
                        mainActivity = info.name;
                    }
                }
            }

            if (mainActivity == null) {
                Intent intent = manager.getLaunchIntentForPackage(context.getPackageName());
                if (intent != null && intent.getComponent() != null) {
                    mainActivity = intent.getComponent().getClassName();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, no timer activities are recorded and mainActivity
            // stays null, so isMainActivity returns false.
            e.printStackTrace();
        }
    }

    public void addTimerActivity(String className) {
        timerActivities.add(className);
    }

    @Override
    public boolean isTimerActivity(Activity activity) {
        return activity != null && timerActivities.contains(activity.getComponentName().getClassName()) && !isLaunchedFromWai(activity);
    }

    @Override
    public boolean isMainActivity(Activity activity) {
        return !TextUtils.isEmpty(mainActivity) && activity != null && mainActivity.equals(activity.getComponentName().getClassName()) && !isLaunchedFromWai(activity);
    }

    public boolean isLaunchedFromWai(Activity activity) {
        return activity != null && hasWaiExtra(activity.getIntent());
    }

    public boolean hasWaiExtra(Intent intent) {
        return intent != null && intent.getBooleanExtra("jump_from_wai",false);
    }

}
