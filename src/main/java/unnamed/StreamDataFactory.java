/*
 * Builds one stream loader from the context and bitmap source, a caching file loader that wraps
 * it, a decoder and an encoder. Every factory method hands out those same instances, so all
 * callers share them.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.InputStream;

public class StreamDataFactory implements DataFactory2<InputStream, AnimatedResult> {
    private final StreamModelLoader2 streamLoader;
    private final CachingLoader<AnimatedResult> fileLoader;
    private final ResourceDecoder decoder;
    private final SourceEncoder encoder;

    public StreamDataFactory(Context context, BitmapSource bitmapSource) {
        streamLoader = new StreamModelLoader2(context, bitmapSource);
        // The file loader wraps the stream loader rather than holding a separate one.
        fileLoader = new CachingLoader<>(streamLoader);
        decoder = new ResourceDecoder(bitmapSource);
        encoder = new SourceEncoder();
    }

    @Override
    public ResultSource<File, AnimatedResult> createFileEncoder() {
        return fileLoader;
    }

    @Override
    public ResultSource<InputStream, AnimatedResult> createEncoder() {
        return streamLoader;
    }

    @Override
    public CacheKeyProvider<InputStream> createDataFetcher() {
        return encoder;
    }

    @Override
    public ResourceEncoder<AnimatedResult> createResourceDecoder() {
        return decoder;
    }
}
