/*
 * Builds request builders on one FrameCache. load(Uri) looks up a stream loader and a file
 * descriptor loader for Uri and returns a TypedRequest that decodes to Bitmap. Calling using, then
 * load on the ModelRequest, then as on the TypeRequest chains a custom loader, its data class, the
 * model and the result class into a plain RequestBuilder. The chain classes are inner classes, so
 * they use this manager's FrameCache.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.InputStream;

/**
 * Starts requests against one FrameCache: using picks the loader for a model class, load the
 * model, and as the class of the decoded value.
 */
public class RequestManager {
    private final FrameCache frameCache;

    RequestManager(FrameCache frameCache) {
        this.frameCache = frameCache;
    }

    /** A request for the uri, loaded as a stream or else as a file descriptor. */
    public TypedRequest<Uri> load(Uri uri) {
        DataFactory<Uri, InputStream> streamLoader = frameCache.getLoaders().build(Uri.class, InputStream.class);
        DataFactory<Uri, ParcelFileDescriptor> fdLoader = frameCache.getLoaders().build(Uri.class, ParcelFileDescriptor.class);
        // One loader is enough; the request fails here only when neither kind is registered for
        // Uri.
        if (streamLoader == null && fdLoader == null) {
            throw new IllegalArgumentException("Unknown type " + Uri.class + ". You must provide a loader for it");
        }
        return new TypedRequest<>(frameCache, uri, streamLoader, fdLoader);
    }

    public <A, T> ModelRequest<A, T> using(DataFactory<A, T> loader, Class<T> dataClass) {
        return new ModelRequest<>(loader, dataClass);
    }

    /** Applies shared options to a request builder. */
    public interface OptionsApplier {
        <X extends RequestBuilder<?, ?, ?, ?>> X apply(X builder);
    }

    /** A request for a model with a stream loader and a file descriptor loader, decoded as a bitmap. */
    public static final class TypedRequest<A> extends RequestBuilder<A, StreamAndDescriptor, Bitmap, Bitmap> {
        private final DataFactory<A, InputStream> streamLoader;
        private final DataFactory<A, ParcelFileDescriptor> fdLoader;

        TypedRequest(FrameCache frameCache, A model, DataFactory<A, InputStream> streamLoader, DataFactory<A, ParcelFileDescriptor> fdLoader) {
            // Combines both loaders into one StreamAndDescriptor loader and passes the Bitmap
            // through unchanged with the unit transcoder. The codecs come from FrameCache for
            // StreamAndDescriptor to Bitmap.
            super(frameCache, model, new LoadProvider.Fixed<>(new StreamDescriptorLoader<>(streamLoader, fdLoader),
                    CacheDefaults.<Bitmap>getUnitTranscoder(), frameCache.getDataProvider(StreamAndDescriptor.class, Bitmap.class)), Bitmap.class);
            // Kept so asBitmap can hand the same loaders, either of which may be null, to
            // StreamBitmapLoader.
            this.streamLoader = streamLoader;
            this.fdLoader = fdLoader;
        }

        public StreamBitmapLoader<A> asBitmap() {
            return new StreamBitmapLoader<>(this, streamLoader, fdLoader, null);
        }
    }

    public final class ModelRequest<A, T> {
        private final DataFactory<A, T> loader;
        private final Class<T> dataClass;

        ModelRequest(DataFactory<A, T> loader, Class<T> dataClass) {
            this.loader = loader;
            this.dataClass = dataClass;
        }

        public TypeRequest<A, T> load(A model) {
            return new TypeRequest<>(loader, dataClass, model);
        }
    }

    public final class TypeRequest<A, T> {
        private final DataFactory<A, T> loader;
        private final Class<T> dataClass;
        private final A model;

        TypeRequest(DataFactory<A, T> loader, Class<T> dataClass, A model) {
            this.loader = loader;
            this.dataClass = dataClass;
            this.model = model;
        }

        /** A builder decoding the data into resourceClass with the codecs registered for the pair. */
        public <Z> RequestBuilder<A, T, Z, Z> as(Class<Z> resourceClass) {
            // Z is both the decoded and the final type, so the unit transcoder is used and no
            // conversion follows decoding.
            LoadProvider<A, T, Z, Z> provider = new LoadProvider.Fixed<>(loader,
                    CacheDefaults.<Z>getUnitTranscoder(), frameCache.getDataProvider(dataClass, resourceClass));
            return new RequestBuilder<>(frameCache, model, provider, resourceClass);
        }
    }
}
