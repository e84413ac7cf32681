/*
 * Decodes a GIF from an input stream into an animated result. The whole stream is read into memory
 * and the header is parsed. If the header is valid, a decoder is built that takes bitmaps from the
 * supplied BitmapSource, and the first frame is decoded. The raw bytes, the decoder model and the
 * first frame are then wrapped together for the caller.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.GifHeader;
import com.bumptech.glide.gifdecoder.GifHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a GIF stream into an AnimatedResult with Glide's GIF parser and decoder; a stream that
 * is not a readable GIF gives null.
 */
public class StreamModelLoader2 implements ResultSource<InputStream, AnimatedResult> {
    private final Context context;
    private final BitmapSource bitmapSource;

    public StreamModelLoader2(Context context, BitmapSource bitmapSource) {
        // Only the application context is kept, so a passed Activity is not retained by the
        // result.
        this.context = context.getApplicationContext();
        this.bitmapSource = bitmapSource;
    }

    @Override
    public Box<AnimatedResult> decode(InputStream source, int width, int height) throws IOException {
        // The full byte array is needed because the decoder and the result are both given the same
        // data.
        byte[] data = readAll(source);
        GifHeader header = new GifHeaderParser().setData(data).parseHeader();
        // No frames, or any header status other than OK, yields null rather than an exception.
        if (header.getNumFrames() <= 0 || header.getStatus() != GifDecoder.STATUS_OK) {
            return null;
        }
        // Frame bitmaps come from the shared BitmapSource and are recycled when the decoder gives
        // them back.
        GifDecoder decoder = new GifDecoder(new GifDecoder.BitmapProvider() {
            @Override
            public Bitmap obtain(int w, int h, Bitmap.Config config) {
                return bitmapSource.createBitmap(w, h, config);
            }

            @Override
            public void release(Bitmap bitmap) {
                bitmap.recycle();
            }
        });
        decoder.setData(header, data);
        // advance moves the decoder to frame 0, so getNextFrame returns the first frame.
        decoder.advance();
        Bitmap firstFrame = decoder.getNextFrame();
        if (firstFrame == null) {
            return null;
        }
        FrameModel model = new FrameModel(decoder);
        // The requested width and height are passed on to the result, not used for decoding here.
        return new SbAdapter(new AnimatedResult(context, model, data, firstFrame, width, height));
    }

    private static byte[] readAll(InputStream is) throws IOException {
        // The stream is read in 16 KiB chunks until read returns -1. The stream is never closed
        // here; the caller keeps ownership of it.
        ByteArrayOutputStream out = new ByteArrayOutputStream(16 * 1024);
        byte[] buffer = new byte[16 * 1024];
        int read;
        while ((read = is.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    @Override
    public String getName() {
        return "";
    }
}
