/*
 * Fixes a request builder's source to StreamAndDescriptor and its resource to Bitmap, leaving the
 * model and output types open; the constructor only forwards to RequestBuilder.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * A request builder that decodes bitmaps from a stream or a file descriptor and delivers
 * TranscodeType.
 */
public class BitmapRequestBase<ModelType, TranscodeType> extends RequestBuilder<ModelType, StreamAndDescriptor, Bitmap, TranscodeType> {
    BitmapRequestBase(LoadProvider<ModelType, StreamAndDescriptor, Bitmap, TranscodeType> loadProvider, Class<TranscodeType> transcodeClass,
                      RequestBuilder<ModelType, ?, ?, ?> other) {
        super(loadProvider, transcodeClass, other);
    }
}
