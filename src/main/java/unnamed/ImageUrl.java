/*
 * Wraps a non-empty url string; equality and hashing use the exact string, so two spellings of one
 * address count as different urls.
 */
package unnamed;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * An image address on the web; equal strings are equal urls.
 */
public class ImageUrl {
    private final String url;

    public ImageUrl(String url) {
        // Rejecting null or empty here means toURL, equals and hashCode never meet a null string.
        if (url == null || url.isEmpty()) {
            throw new IllegalArgumentException("String url must not be empty or null: " + url);
        }
        this.url = url;
    }

    public URL toURL() throws MalformedURLException {
        // Parsed anew on every call, and it throws for a malformed address.
        return new URL(url);
    }

    @Override
    public String toString() {
        return url;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageUrl && url.equals(((ImageUrl) o).url);
    }

    @Override
    public int hashCode() {
        return url.hashCode();
    }
}
