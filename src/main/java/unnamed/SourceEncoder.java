/*
 * Implements CacheKeyProvider for streams by always returning the same empty key, whatever the
 * stream.
 */
package unnamed;

import java.io.InputStream;

/**
 * The source encoder of streams: the stream is kept as it came, so the key adds nothing.
 */
public class SourceEncoder implements CacheKeyProvider<InputStream> {
    @Override
    public String getCacheKey() {
        return "";
    }
}
