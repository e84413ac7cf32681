/*
 * Encodes a decode result by handing it to one of two encoders: the bitmap encoder when the result
 * carries a bitmap, otherwise the stream encoder for the animated resource. Its id joins both
 * delegates' ids and is built only once.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.OutputStream;

public class CompositeEncoder implements ResourceEncoder<DecodeResult> {
    private final ResourceEncoder<Bitmap> bitmapEncoder;
    private final ResourceEncoder<AnimatedResult> streamEncoder;
    private String cachedId;

    public CompositeEncoder(ResourceEncoder<Bitmap> bitmapEncoder, ResourceEncoder<AnimatedResult> streamEncoder) {
        this.bitmapEncoder = bitmapEncoder;
        this.streamEncoder = streamEncoder;
    }

    @Override
    public boolean encode(Box<DecodeResult> data, OutputStream os) {
        DecodeResult gifBitmapWrapper = data.get();
        final Box<Bitmap> bitmapResource = gifBitmapWrapper.getBitmapResource();
        boolean result;
        // A non-null bitmap always wins, and the chosen delegate's return value is passed straight
        // through.
        if (bitmapResource != null) {
            result = bitmapEncoder.encode(bitmapResource, os);
        } else {
            result = streamEncoder.encode(gifBitmapWrapper.getGifResource(), os);
        }

        return result;
    }

    @Override
    public String getId() {
        // Built lazily on the first request and then reused; for example, delegate ids "A" and "B"
        // give "AB". Later changes to the delegates' ids are not seen.
        if (cachedId == null) {
            cachedId = bitmapEncoder.getId() + streamEncoder.getId();
        }

        return cachedId;
    }
}
