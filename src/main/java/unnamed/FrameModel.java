/*
 * Wraps one GifDecoder as the model of a frame load: callers advance it, then read the new frame's
 * index, delay and pixels from the same decoder state. Every call goes straight through to the
 * decoder, so two users of one model move one shared position.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifDecoder;

/**
 * The frame position of one playing GIF: advance moves to the next frame, whose index, delay and
 * pixels are then read. Decoding is Glide's GifDecoder.
 */
public class FrameModel {
    private final GifDecoder decoder;

    public FrameModel(GifDecoder decoder) {
        this.decoder = decoder;
    }

    public void advance() {
        decoder.advance();
    }

    /** Milliseconds the upcoming frame stays on screen. */
    public int getDelay() {
        return decoder.getNextDelay();
    }

    public int getFrameIndex() {
        return decoder.getCurrentFrameIndex();
    }

    public int getFrameCount() {
        return decoder.getFrameCount();
    }

    /** Pixels of the current frame, or null when it cannot be decoded. */
    public Bitmap getNextFrame() {
        return decoder.getNextFrame();
    }

    public void clear() {
        decoder.clear();
    }
}
