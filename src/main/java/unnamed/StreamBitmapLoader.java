/*
 * Sets up a bitmap request whose data comes from an InputStream factory, a ParcelFileDescriptor
 * factory, or both. buildLoader wraps them in a StreamDescriptorLoader and pairs it with a
 * transcoder and a StreamAndDescriptor-to-Bitmap provider from the builder's FrameCache. The
 * result goes to the base constructor, and the factories and options applier are also kept in
 * fields.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import java.io.InputStream;

public class StreamBitmapLoader<ModelType> extends BitmapRequestBase<ModelType, Bitmap> {
	private final DataFactory<ModelType, InputStream> streamLoader;
	private final DataFactory<ModelType, ParcelFileDescriptor> fileDescriptorLoader;
	private final FrameCache registry;
	private final RequestManager.OptionsApplier decoderOptions;

	// Returns null when neither a stream loader nor a file descriptor loader is available.
	private static <A, R> LoadProvider<A, StreamAndDescriptor, Bitmap, R> buildLoader(FrameCache frameCache, DataFactory<A, InputStream> streamLoader, DataFactory<A, ParcelFileDescriptor> fileDescriptorLoader, Class<R> transcodeClass, Converter2<Bitmap, R> converter) {
		if (streamLoader == null && fileDescriptorLoader == null) {
			return null;
		}
		// A passed converter wins; the constructor passes null, so the transcoder here comes from
		// frameCache.getTranscoder for Bitmap to Bitmap.
		Converter2<Bitmap, R> transcoder = converter != null ? converter : frameCache.getTranscoder(Bitmap.class, transcodeClass);
		DataFactory2<StreamAndDescriptor, Bitmap> sourceEncoder = frameCache.getDataProvider(StreamAndDescriptor.class, Bitmap.class);
		StreamDescriptorLoader<A> loadProvider = new StreamDescriptorLoader<>(streamLoader, fileDescriptorLoader);
		return new LoadProvider.Fixed<>(loadProvider, transcoder, sourceEncoder);
	}

	StreamBitmapLoader(RequestBuilder<ModelType, ?, ?, ?> builder, DataFactory<ModelType, InputStream> streamLoader, DataFactory<ModelType, ParcelFileDescriptor> fileDescriptorLoader, RequestManager.OptionsApplier bitmapPool) {
		// If both factories are null, the base class receives a null load provider.
		super(buildLoader(builder.frameCache, streamLoader, fileDescriptorLoader, Bitmap.class, null), Bitmap.class, builder);
		this.streamLoader = streamLoader;
		this.fileDescriptorLoader = fileDescriptorLoader;
		this.registry = builder.frameCache;
		this.decoderOptions = bitmapPool;
	}
}
