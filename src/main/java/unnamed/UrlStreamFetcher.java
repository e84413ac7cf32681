/*
 * Opens an HttpURLConnection for the ImageUrl and returns its response body. The connection uses
 * 2.5 s connect and read timeouts, no caches and followed redirects. The connection and stream
 * stay in fields so cleanup() can close them once the caller is done. cancel() only sets a flag,
 * which loadData checks before opening and after connecting; in either case it returns null.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Fetches an ImageUrl over HTTP(S), following redirects; a status other than 2xx fails the load.
 */
public class UrlStreamFetcher implements DataFetcher<InputStream> {
    private static final int TIMEOUT_MS = 2500;
    private final ImageUrl url;
    private HttpURLConnection connection;
    private InputStream stream;
    /**
     * The field is volatile, so a cancel() from another thread is seen by loadData.
     */
    private volatile boolean isCancelled;

    public UrlStreamFetcher(ImageUrl url) {
        this.url = url;
    }

    @Override
    public InputStream loadData(PriorityLevel priority) throws Exception {
        if (isCancelled) {
            return null;
        }
        connection = (HttpURLConnection) url.toURL().openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setUseCaches(false);
        connection.setInstanceFollowRedirects(true);
        connection.connect();
        if (isCancelled) {
            return null;
        }
        int status = connection.getResponseCode();
        // Integer division keeps the hundreds digit: 204 passes, while 304 or 404 gives 3 or 4 and
        // throws.
        if (status / 100 != 2) {
            throw new IOException("Request failed " + status + ": " + connection.getResponseMessage());
        }
        stream = connection.getInputStream();
        return stream;
    }

    @Override
    public void cleanup() {
        // Either field may still be null when loadData returned early or threw, hence the checks.
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
        if (connection != null) {
            connection.disconnect();
        }
    }

    @Override
    public String getId() {
        return url.toString();
    }

    @Override
    public void cancel() {
        isCancelled = true;
    }
}
