/*
 * Turns a Uri into a DataFetcher. file, content and android.resource Uris go to the subclass
 * hooks: path-form Uris, as judged by LocalUriParser, go to loadPath, and all others to loadUri.
 * http and https Uris go to the delegate as an ImageUrl together with the requested size. Any
 * other scheme, or a web Uri when no delegate is set, yields null.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

public abstract class UriLoader<T> implements DataFactory<Uri, T> {
    private final Context context;
    private final DataFactory<ImageUrl, T> delegate;

    public UriLoader(Context context, DataFactory<ImageUrl, T> delegate) {
        this.context = context;
        this.delegate = delegate;
    }

    @Override
    public final DataFetcher<T> load(Uri uri, int width, int height) {
        // Uri.getScheme returns null for a Uri without a scheme. That matches none of the checks
        // and gives a null result. Scheme comparison is case-sensitive.
        final String scheme = uri.getScheme();
        DataFetcher<T> result;
        if (isLocalScheme(scheme)) {
            if (LocalUriParser.isPathUri(uri)) {
                String uriPath = LocalUriParser.getPath(uri);
                // Width and height reach only the delegate. The local hooks never receive them.
                result = loadPath(context, uriPath);
            } else {
                result = loadUri(context, uri);
            }
        } else if (delegate != null && ("http".equals(scheme) || "https".equals(scheme))) {
            result = delegate.load(new ImageUrl(uri.toString()), width, height);
        } else {
            result = null;
        }
        return result;
    }

    private static boolean isLocalScheme(String scheme) {
        return "file".equals(scheme)
                || "content".equals(scheme)
                || "android.resource".equals(scheme);
    }

    protected abstract DataFetcher<T> loadUri(Context context, Uri uri);

    protected abstract DataFetcher<T> loadPath(Context context, String path);
}
