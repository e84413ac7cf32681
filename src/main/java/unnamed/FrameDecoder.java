/*
 * Turns a FrameModel's current frame into a Box holding its Bitmap, paired with the bitmapSource;
 * FrameFetcher passes the model through unchanged, so the actual decoding happens here.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * Decodes the current frame of a FrameModel into a bitmap resource.
 */
public class FrameDecoder implements ResultSource<FrameModel, Bitmap> {
    private final BitmapSource bitmapSource;

    public FrameDecoder(BitmapSource bitmapSource) {
        this.bitmapSource = bitmapSource;
    }

    @Override
    public Box<Bitmap> decode(FrameModel source, int width, int height) {
        Bitmap bitmap = source.getNextFrame();
        // A frame that cannot be decoded gives null rather than an empty resource, so callers must
        // check for it.
        return bitmap == null ? null : new BitmapResource(bitmap, bitmapSource);
    }

    @Override
    public String getName() {
        return "GifFrameResourceDecoder.com.bumptech.glide.load.resource.gif";
    }
}
