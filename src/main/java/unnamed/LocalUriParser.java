/*
 * isPathUri checks the scheme and the first path segment; getPath then cuts a fixed-length prefix
 * off the whole uri string.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * Recognises file uris under the app's assets, file:///android_asset/..., and gives their asset
 * path.
 */
final class LocalUriParser {
    private static final String ASSET_SEGMENT = "android_asset";
    private static final int ASSET_PREFIX_LENGTH = ("file:///" + ASSET_SEGMENT + "/").length();

    private LocalUriParser() {
    }

    static boolean isPathUri(Uri uri) {
        return ContentResolver.SCHEME_FILE.equals(uri.getScheme()) && !uri.getPathSegments().isEmpty()
                && ASSET_SEGMENT.equals(uri.getPathSegments().get(0));
    }

    /** file:///android_asset/img/a.png gives img/a.png. */
    static String getPath(Uri uri) {
        // Assumes the string starts with that 22-character prefix, so call isPathUri first; a
        // shorter string throws StringIndexOutOfBoundsException.
        return uri.toString().substring(ASSET_PREFIX_LENGTH);
    }
}
