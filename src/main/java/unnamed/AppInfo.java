/*
 * Immutable record of an app's identity, version, display text, icon path, store link, category,
 * author data and a collection of uLLke permissions. The constructor assigns each argument
 * directly to a public final field. The fields therefore never change after construction, but the
 * permissions collection is kept by reference, so its contents can still change through the
 * caller's collection.
 */
package unnamed;

import java.util.Collection;

public class AppInfo {

    public final String packageName;
    public final String versionName;
    public final String buildId;
    public final String label;
    public final String description;
    public final String iconPath;
    public final int versionCode;
    public final String storeUrl;
    public final String category;
    public final RequestData author;
    public final Collection<io.fabric.sdk.android.uLLke> permissions;

    public AppInfo(String packageName, String versionName, String buildId,
                   String label, String description, String iconPath, int versionCode,
                   String storeUrl, String category, RequestData author, Collection<io.fabric.sdk.android.uLLke> permissions) {
        this.packageName = packageName;
        this.versionName = versionName;
        this.buildId = buildId;
        this.label = label;
        this.description = description;
        this.iconPath = iconPath;
        this.versionCode = versionCode;
        this.storeUrl = storeUrl;
        this.category = category;
        this.author = author;
        this.permissions = permissions;
    }

}
