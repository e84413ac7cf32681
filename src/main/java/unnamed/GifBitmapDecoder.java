/*
 * Decodes an image source into either an animated GIF result or a single bitmap. A source with a
 * stream is buffered through a pooled byte array and its header is read; GIF data goes to the GIF
 * decoder. Anything else, a GIF the decoder rejects, or a source with no stream goes to the bitmap
 * decoder. A GIF with one frame comes back as a bitmap built from its first frame. The result is
 * wrapped for the caller, or null when nothing decoded.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.util.ByteArrayPool;
import com.bumptech.glide.load.resource.bitmap.ImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;

public class GifBitmapDecoder implements ResultSource<StreamAndDescriptor, DecodeResult> {
  private static final ImageTypeReader defaultTypeReader = new ImageTypeReader();
  private static final StreamWrapper defaultStreamWrapper = new StreamWrapper();

  private String cachedId;

  private final ResultSource<InputStream, AnimatedResult> gifDecoder;
  private final ResultSource<StreamAndDescriptor, Bitmap> bitmapDecoder;
  private final BitmapSource bitmapPool;
  private final ImageTypeReader typeReader;
  private final StreamWrapper streamWrapper;

  public GifBitmapDecoder(ResultSource<StreamAndDescriptor, Bitmap> bitmapDecoder,
                          ResultSource<InputStream, AnimatedResult> gifDecoder, BitmapSource bitmapPool) {
    this(bitmapDecoder, gifDecoder, bitmapPool, defaultTypeReader, defaultStreamWrapper);
  }

  /**
   * Lets the type reader and stream wrapper be supplied; the public constructor passes the shared
   * static defaults.
   */
  GifBitmapDecoder(ResultSource<StreamAndDescriptor, Bitmap> bitmapDecoder,
                   ResultSource<InputStream, AnimatedResult> gifDecoder,
                   BitmapSource bitmapPool,
                   ImageTypeReader typeReader,
                   StreamWrapper streamWrapper) {
    this.bitmapDecoder = bitmapDecoder;
    this.gifDecoder = gifDecoder;
    this.bitmapPool = bitmapPool;
    this.typeReader = typeReader;
    this.streamWrapper = streamWrapper;
  }

  @Override
  public Box<DecodeResult> decode(StreamAndDescriptor source, int width, int height)
      throws IOException {
    // The pooled buffer backs the buffered stream built in decodeStream, so it is released only
    // after decoding ends, and in finally so an IOException still returns it.
    ByteArrayPool pool = ByteArrayPool.get();
    final byte[] tempBytes = pool.getBytes();
    DecodeResult result = null;
    try {
      result = decodeSource(source, width, height, tempBytes);
    } finally {
      pool.releaseBytes(tempBytes);
    }
    return result != null ? new ImageDataWrapper(result) : null;
  }

  @Override
  public String getName() {
    // Built lazily once; names "gif" and "bmp" would give "gifbmp".
    if (cachedId == null) {
      cachedId = gifDecoder.getName() + bitmapDecoder.getName();
    }
    return cachedId;
  }

  private DecodeResult decodeSource(StreamAndDescriptor source, int width, int height,
      byte[] bytes) throws IOException {
    DecodeResult result = null;
    // With no stream, the whole source, descriptor included, goes straight to the bitmap decoder
    // without any header read.
    if (source.getStream() != null) {
      result = decodeStream(source, width, height, bytes);
    } else {
      result = decodeBitmap(source, width, height);
    }
    return result;
  }

  private DecodeResult decodeStream(StreamAndDescriptor source, int width, int height,
      byte[] bytes) throws IOException {
    final InputStream is = streamWrapper.wrap(source.getStream(), bytes);
    // remember the start so the stream can be rewound after sniffing the header
    is.mark(2048);

    ImageHeaderParser.ImageType type = typeReader.readType(is);
    // Rewinds to the mark so whichever decoder runs next starts from the first byte.
    is.reset();

    DecodeResult result = null;
    if (type == ImageHeaderParser.ImageType.GIF) {
      result = decodeGif(is, width, height);
    }

    // Reached both for non-GIF types and when decodeGif returns null; the wrapped stream is reused
    // with the original descriptor.
    if (result == null) {
      result = decodeBitmap(new StreamAndDescriptor(is, source.getDescriptor()), width, height);
    }
    return result;
  }

  private DecodeResult decodeGif(InputStream is, int width, int height) throws IOException {
    final Box<AnimatedResult> gifResource = gifDecoder.decode(is, width, height);

    final DecodeResult result;
    if (gifResource != null) {
      AnimatedResult gifData = gifResource.get();
      // a single-frame gif is treated as a plain bitmap
      if (gifData.getFrameCount() > 1) {
        // Animated case: the bitmap slot stays null and the whole GIF resource is kept.
        result = new DecodeResult(null , gifResource);
      } else {
        BitmapResource bitmapResource =
            new BitmapResource(gifData.getFirstFrame(), bitmapPool);
        result = new DecodeResult(bitmapResource, null );
      }
    } else {
      result = null;
    }
    return result;
  }

  private DecodeResult decodeBitmap(StreamAndDescriptor source, int width, int height)
      throws IOException {
    DecodeResult result = null;
    final Box<Bitmap> bitmapResource = bitmapDecoder.decode(source, width, height);
    if (bitmapResource != null) {
      result = new DecodeResult(bitmapResource, null );
    }
    return result;
  }

  static class StreamWrapper {
    public InputStream wrap(InputStream is, byte[] buffer) {
      return new RecyclableBufferedInputStream(is, buffer);
    }
  }

  static class ImageTypeReader {
    public ImageHeaderParser.ImageType readType(InputStream is) throws IOException {
      return new ImageHeaderParser(is).getType();
    }
  }
}
