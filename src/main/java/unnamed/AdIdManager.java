/*
 * Keeps two identifiers in the default preference cache: a device id and the advertising id. The
 * device id is stored under key_compat_id and mirrored to a flag file in a System folder under the
 * app's OBB directory. When preferences are empty, getOrCreateDeviceId restores the id from that
 * file or generates a random UUID. The advertising id is cached under key_ga_id and fetched from
 * Google Play services only when that cache is empty, either synchronously or on the disk-IO
 * executor.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.File;
import java.util.UUID;

public class AdIdManager {
    private static String getCompatId(Context context) {
        String cacheId = PreferenceCache.getDefault(context).getString("key_compat_id", "");
        if (!TextUtils.isEmpty(cacheId)) {
            return cacheId;
        }
        return "";
    }

    private static void saveCompatId(Context context, String id) {
        AutoApplyPreferences editor = PreferenceCache.getDefault(context);
        editor.putString("key_compat_id", id);
        editor.applyChanges();
    }

    public static String getGaId(Context context) {
        return PreferenceCache.getDefault(context).getString("key_ga_id", "");
    }

    public static void saveGaId(Context context, String id) {
        AutoApplyPreferences editor = PreferenceCache.getDefault(context);
        editor.putString("key_ga_id", id);
        editor.applyChanges();
    }

    public static boolean isAdGranted(Context context) {
        return PreferenceCache.getDefault(context).getBoolean("ad_grand_key", false);
    }

    // The id is kept in preferences and mirrored to a flag file under the OBB directory
    public static String getOrCreateDeviceId(Context context) {
        // Order matters: preferences first, then the flag file, then a new UUID. A found id is
        // copied to the other store, and the file is written only when it is empty.
        String id = getCompatId(context);
        if (TextUtils.isEmpty(id)) {
            String dir = getSystemDir(context);
            FileUtils.ensureDir(dir);
            String path = dir + File.separator + StringUtil.normalize("com.androidid.flag");
            id = FileUtils.readFile(path);
            if (!TextUtils.isEmpty(id)) {
                saveCompatId(context, id);
            } else {
                // A UUID is created only when both stores are empty; storeCompatId then saves it
                // to preferences and to the file.
                id = UUID.randomUUID().toString();
                storeCompatId(context, id);
            }
        } else {
            writeDeviceIdFile(context, id);
        }
        return id;
    }

    @Deprecated
    public static void storeCompatId(Context context, String id) {
        saveCompatId(context, id);
        writeDeviceIdFile(context, id);
    }

    private static void writeDeviceIdFile(Context context, String id) {
        String dir = getSystemDir(context);
        FileUtils.ensureDir(dir);
        String path = dir + File.separator + StringUtil.normalize("com.androidid.flag");
        String existing = FileUtils.readFile(path);
        // A non-empty file is never overwritten, so the first id written to it stays.
        if (TextUtils.isEmpty(existing)) {
            FileUtils.writeFile(id, path);
        }
    }

    @TargetApi(11)
    private static String getSystemDir(Context context) {
        // Built from the OBB directory's path string plus a System subfolder.
        return context.getApplicationContext().getObbDir() + File.separator + "System";
    }

    /**
     * Runs the lookup on the calling thread. A fetched id is cached, so later calls read only
     * preferences; a failed lookup leaves the cache empty and returns the empty cached value.
     */
    public static String fetchGaIdIfEmpty(Context context) {
        String gaId = getGaId(context);
        if (TextUtils.isEmpty(gaId)) {
            String fetched = fetchAdvertisingId(context);
            if (!TextUtils.isEmpty(fetched)) {
                saveGaId(context, fetched);
                gaId = fetched;
            }
        }
        return gaId;
    }

    public static void getGaIdAsync(final Context context, final GaIdCallback callback) {
        // With a cached id the callback runs at once on the caller's thread; otherwise it runs
        // later on the disk-IO thread and receives an empty string if the lookup fails.
        String gaId = getGaId(context);
        if (TextUtils.isEmpty(gaId)) {
            AsyncTaskExecutor.getInstance().executeOnDiskIo(new Runnable() {
                public void run() {
                    String fetched = AdIdManager.fetchAdvertisingId(context);
                    if (!TextUtils.isEmpty(fetched)) {
                        AdIdManager.saveGaId(context, fetched);
                    } else {
                        fetched = "";
                    }
                    if (callback != null) {
                        callback.onGaId(fetched);
                    }
                }
            });
        } else if (callback != null) {
            callback.onGaId(gaId);
        }
    }

    private static String fetchAdvertisingId(Context context) {
        try {
            // Probes for the class first; Throwable is also caught, so linkage errors when Play
            // services are absent still give null.
            Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            // A null Info also yields null.
            return info != null ? info.getId() : null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        } catch (Throwable e3) {
            e3.printStackTrace();
            return null;
        }
    }

    public static String getPlaceholderId(Context context) {
        return "";
    }

    public static String getEmptyId(Context context) {
        return "";
    }

    public interface GaIdCallback {
        void onGaId(String str);
    }
}
