/*
 * Disk-cache encoder for AnimatedResult that writes the bytes getData returns, unchanged.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes an animation to the disk cache as the GIF bytes it was decoded from.
 */
public class ResourceDecoder implements ResourceEncoder<AnimatedResult> {
    private final BitmapSource bitmapSource;

    public ResourceDecoder(BitmapSource bitmapSource) {
        this.bitmapSource = bitmapSource;
    }

    @Override
    public boolean encode(Box<AnimatedResult> data, OutputStream os) {
        // Reports success as true. An IOException yields false and is logged only when debug
        // logging for the GifEncoder tag is on.
        try {
            os.write(data.get().getData());
            return true;
        } catch (IOException e) {
            if (Log.isLoggable("GifEncoder", Log.DEBUG)) {
                Log.d("GifEncoder", "Failed to encode gif", e);
            }
            return false;
        }
    }

    @Override
    public String getId() {
        return "";
    }
}
