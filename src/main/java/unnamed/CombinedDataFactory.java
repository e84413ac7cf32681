/*
 * Builds one combined decoder from a bitmap factory and an animated-stream factory, and hands out
 * the parts through four getters. The constructor creates every part once, and each getter returns
 * that same instance on every call. The resource encoder joins both factories' resource decoders.
 * The cache key provider comes only from the bitmap factory.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.File;
import java.io.InputStream;

public class CombinedDataFactory implements DataFactory2<StreamAndDescriptor, DecodeResult> {
    private final ResultSource<File, DecodeResult> fileCache;
    private final ResultSource<StreamAndDescriptor, DecodeResult> modelCache;
    private final ResourceEncoder<DecodeResult> resourceEncoder;
    private final CacheKeyProvider<StreamAndDescriptor> cacheKeyProvider;

    public CombinedDataFactory(DataFactory2<StreamAndDescriptor, Bitmap> bitmapFactory, DataFactory2<InputStream, AnimatedResult> streamFactory, BitmapSource bitmapSource) {
        final GifBitmapDecoder gifDecoder = new GifBitmapDecoder(bitmapFactory.createEncoder(), streamFactory.createEncoder(), bitmapSource);
        // The file path wraps the same gifDecoder that serves as modelCache, so file and model
        // decoding share one decoder instance.
        this.fileCache = new CachingLoader<>(new LoaderWrapper(gifDecoder));
        this.modelCache = gifDecoder;
        this.resourceEncoder = new CompositeEncoder(bitmapFactory.createResourceDecoder(), streamFactory.createResourceDecoder());
        this.cacheKeyProvider = bitmapFactory.createDataFetcher();
    }

    @Override
    public ResultSource<File, DecodeResult> createFileEncoder() {
        return this.fileCache;
    }

    @Override
    public ResultSource<StreamAndDescriptor, DecodeResult> createEncoder() {
        return this.modelCache;
    }

    @Override
    public CacheKeyProvider<StreamAndDescriptor> createDataFetcher() {
        return this.cacheKeyProvider;
    }

    @Override
    public ResourceEncoder<DecodeResult> createResourceDecoder() {
        return this.resourceEncoder;
    }
}
