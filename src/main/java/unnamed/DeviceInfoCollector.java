/*
 * Builds one ParamMap of app, device, locale, screen, identifier and attribution values when
 * constructed. Later attribution callbacks overwrite the four attribution keys and refresh the
 * session info. getParams fills in what may be missing or changing at call time: the uuid if it
 * was empty, the Google ad id on every call, and total memory until it reads non-zero. Stored imei
 * and imsi values are reused across launches through the app preferences.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

public class DeviceInfoCollector implements Attribution.Listener, ParamSource {

    AppServices config;
    ParamMap params = new ParamMap();
    Attribution attribution;
    /**
     * These defaults remain if the package lookup throws.
     */
    long firstInstallTime = 0;
    long lastUpdateTime = 0;
    String versionName = "";
    int versionCode = 0;
    String uuid;
    /**
     * Zero means memory has not been read successfully yet.
     */
    int memoryMb;

    public DeviceInfoCollector(AppServices app) {
        try {
            this.config = app;
            Context context = app.getContext();
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);

            firstInstallTime = info.firstInstallTime;
            lastUpdateTime = info.lastUpdateTime;
            versionName = info.versionName;
            versionCode = info.versionCode;

            int product_id = ConfigReader.getDefaultProductId(context);
            params.put("product_id", product_id);
            params.put("package_name", packageName);
            params.put("os", 1);    // 1：Android
            params.put("phone_model", TextUtils.isEmpty(Build.MODEL) ? "" : Build.MODEL);
            params.put("os_version", TextUtils.isEmpty(Build.VERSION.RELEASE) ? "" : Build.VERSION.RELEASE);
            // Each id is read from preferences first, so a value saved on an earlier launch is
            // reused.
            params.put("imsi", readImsi());
            params.put("imei", readImei());
            uuid = getUuid();
            params.put("uuid", uuid);

            Locale locale = context.getResources().getConfiguration().locale;
            params.put("os_language", locale.getLanguage());    // 语言
            params.put("country", locale.getCountry());        // 国家/地区
            params.put("dpi", ScreenUtils.getDpi());
            Point point = ScreenUtils.getSize(context);
            // Width and height joined by a multiplication sign, e.g. 1080×1920.
            params.put("screen_wh", point.x + "×" + point.y);   // 屏幕分辨率
            params.put("screen_inchu", ScreenUtils.getInches(context)); // 屏幕尺寸：英寸

            // A number below 1000 taken from the hash of the current time's decimal string;
            // processes started at different milliseconds usually, but not surely, differ.
            int process_uuid = Math.abs(("" + System.currentTimeMillis()).hashCode()) % 1000;  // 进程 uuid
            params.put("process_uuid", process_uuid);
            params.put("client_ab", AbReporter.getValue());

            // Only the upgrade flag depends on the app having been updated after install.
            if (getIsUpgradeUser()) {
                // 是否是升级用户字段
                params.put("is_upgrade_user", 1);
            }
            // APP 版本号
            params.put("version_name", versionName);
            // APP 内部版本号
            params.put("version_code", versionCode);

            params.put("stats_sdk_version", "1.0.0.e53815b");

            // Initial attribution values; registering below lets onAttribution replace them later.
            attribution = Attribution.get(context);

            params.put("media_source", attribution.getMediaSource());
            params.put("campaign", attribution.getCampaign());
            params.put("adset", attribution.getAdset());
            params.put("adgroup", attribution.getAdgroup());

            attribution.register(this, false);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onAttribution(Attribution attr) {
        // Overwrites the four attribution keys set in the constructor.
        params.put("media_source", attr.getMediaSource());
        params.put("campaign", attr.getCampaign());
        params.put("adset", attr.getAdset());
        params.put("adgroup", attr.getAdgroup());

        // After the keys change, the session info is asked to refresh.
        config.getSessionInfo().refresh();
    }

    @Override
    public String getVersionName() {
        return versionName;
    }

    @Override
    public int getVersionCode() {
        return versionCode;
    }


    @Override
    public ParamMap getParams() {
        // Retries a uuid that was empty at construction or on an earlier call.
        if (TextUtils.isEmpty(uuid)) {
            uuid = getUuid();
            params.put("uuid", uuid);
        }
        // Read again on every call, so a later-available ad id is picked up.
        params.put("google_aid", getGoogleAid());
        // Memory is read once, in megabytes; a zero result is read again next time.
        if (memoryMb == 0) {
            // Bytes to megabytes by two divisions, e.g. 4294967296 / 1024 / 1024 = 4096.
            memoryMb = (int) (MemoryUtils.getTotalBytes() / 1024 / 1024);
            params.put("memory", memoryMb);
        }

        return params;
    }

    /**
     * 读取已保存的 imei，没有则重新获取并保存
     */
    private String readImei() {
        String storedId = config.getPreferences().getString("imei", null);

        if (!TextUtils.isEmpty(storedId)) {
            return storedId;
        }

        // Only a non-empty id is saved, so an empty result is fetched again on the next
        // construction; empty becomes "" rather than null.
        String id = AdIdManager.getEmptyId(config.getContext());
        if (!TextUtils.isEmpty(id)) {
            config.getPreferences().edit().putString("imei", id).apply();
        } else {
            id = "";
        }

        return id;
    }


    private String readImsi() {
        String storedId = config.getPreferences().getString("imsi", null);

        if (!TextUtils.isEmpty(storedId)) {
            return storedId;
        }

        // Same rule as readImei: save only a non-empty id, otherwise return "".
        String id = AdIdManager.getPlaceholderId(config.getContext());
        if (!TextUtils.isEmpty(id)) {
            config.getPreferences().edit().putString("imsi", id).apply();
        } else {
            id = "";
        }

        return id;
    }

    public String getGoogleAid() {
        return AdIdManager.fetchGaIdIfEmpty(config.getContext());
    }

    public String getUuid() {
        return AdIdManager.getOrCreateDeviceId(config.getContext());
    }

    @Override
    public boolean getIsUpgradeUser() {
        // True only when the app was updated after install, e.g. installed at 1000 and updated at
        // 5000 gives true; equal times give false.
        return lastUpdateTime > firstInstallTime;
    }

    @Override
    public int getSessionIndex() {
        // Day index relative to the current time, computed by ActivationDayTracker.
        return ActivationDayTracker.getDayIndex(config.getContext(), System.currentTimeMillis());
    }
}
