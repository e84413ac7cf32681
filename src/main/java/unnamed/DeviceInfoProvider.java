/*
 * Gathers device, locale, screen and app package facts into one Bundle at construction. getBundle
 * returns that same instance on every call. Separately, it keeps string key/value pairs per
 * request class, each set in its own ObjectLruCache. put creates the map and caches lazily, and
 * each new cache receives getProductId as its constructor argument. get reads from them and
 * returns null wherever nothing was stored.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Locale;

public class DeviceInfoProvider implements InfoSource {
    private Bundle bundle = new Bundle();
    private HashMap<Class, ObjectLruCache<String, String>> pairsByClass;

    DeviceInfoProvider(Context context) {
        String packageName = context.getPackageName();
        bundle.putInt("product_id", ConfigReader.getDefaultProductId(context));
        bundle.putString("package_name", packageName);
        bundle.putString("os", "Android");
        // A null or empty model is stored as "", so the key is always present.
        bundle.putString("phone_model", TextUtils.isEmpty(Build.MODEL) ? "" :
                Build.MODEL);
        bundle.putString("os_version", TextUtils.isEmpty(Build.VERSION.RELEASE) ? "" :
                Build.VERSION.RELEASE);
        // imsi and imei are always written as empty strings.
        bundle.putString("imsi", "");
        bundle.putString("imei", "");
        bundle.putString("android_id", AdIdManager.getOrCreateDeviceId(context));
        // If the package lookup throws, packageInfo stays null. is_upgrade_user, version_name and
        // version_code are then left out of the bundle.
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        }catch (Exception e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            // True only when the app was updated after first install. On a fresh install both
            // times are equal, so the value is false.
            bundle.putBoolean("is_upgrade_user", packageInfo.lastUpdateTime > packageInfo.firstInstallTime);
        }

        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Language and country come from the locale of the current resource configuration at
        // construction time. They do not follow later locale changes.
        Locale locale = resources.getConfiguration().locale;
        bundle.putString("os_language", locale.getLanguage());
        bundle.putString("country", locale.getCountry());
        bundle.putInt("dpi", dm.densityDpi);
        bundle.putInt("screen_width", dm.widthPixels);
        bundle.putInt("screen_height", dm.heightPixels);


        if (packageInfo != null) {
            bundle.putString("version_name", packageInfo.versionName);
            bundle.putInt("version_code", packageInfo.versionCode);
        }
    }

    @Override
    public Bundle getBundle() {
        return bundle;
    }

    /**
     * Always returns 30, separate from the product_id put in the bundle. Its only use here is as
     * the argument for each new per-class cache.
     */
    public int getProductId() {
        return 30;
    }

    @Override
    public synchronized void put(Class<? extends BaseRequest> clazz, String key, String value) {
        if (clazz == null) {
            return;
        }
        if (pairsByClass == null) {
            pairsByClass = new HashMap<>();
        }
        ObjectLruCache<String, String> pairs = pairsByClass.get(clazz);
        if (pairs == null) {
            pairs = new ObjectLruCache<>(getProductId());
            pairsByClass.put(clazz, pairs);
        }
        pairs.put(key, value);
    }

    @Override
    public String get(Class<? extends BaseRequest> clazz, String key) {
        // Returns null for a null class or key, before anything was put, or for a class that has
        // no cache yet.
        if (pairsByClass == null || clazz == null || key == null) {
            return null;
        }
        ObjectLruCache<String, String> pairs = pairsByClass.get(clazz);
        return pairs == null ? null : pairs.get(key);
    }
}
