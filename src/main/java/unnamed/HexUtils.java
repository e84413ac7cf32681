/*
 * Static helpers: lowercase hex encoding through a shared, lock-guarded buffer, bitmap byte-size
 * estimates, main-thread checks, and small collection helpers.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Queue;

public final class HexUtils {
    private static final char[] HEX_DIGITS;
    private static final char[] hexBuffer;
    private static final char[] digestBuffer;
    
    public static String toHex(byte[] in) {
        // The shared buffer is written in place, so callers are serialized on it.
        synchronized (HexUtils.hexBuffer) {
            return toHexInto(in, HexUtils.hexBuffer);
        }
    }
    
    private static String toHexInto(byte[] in, char[] b) {
        // Inputs over 32 bytes need more than 64 chars, so they get a fresh array. For example, 40
        // bytes need 80 chars.
        if (b.length < 2 * in.length) {
            b = new char[2 * in.length];
        }
        for (int i = 0; i < in.length; ++i) {
            // The mask makes the byte unsigned, so -1 becomes 255, which is written as "ff".
            final int u = in[i] & 0xFF;
            b[2 * i] = HexUtils.HEX_DIGITS[u >>> 4];
            b[2 * i + 1] = HexUtils.HEX_DIGITS[u & 0xF];
        }
        return new String(b, 0, 2 * in.length);
    }
    
    @TargetApi(19)
    public static int getBitmapSize(final Bitmap bitmap) {
        // On API 19 and above the allocation size is used. A `NullPointerException` from it falls
        // back to height times row bytes.
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                return bitmap.getAllocationByteCount();
            } catch (NullPointerException ex) {}
        }
        return bitmap.getHeight() * bitmap.getRowBytes();
    }
    
    public static int getBitmapBytes(final int width, final int height, final Bitmap.Config config) {
        return width * height * getBytesPerPixel(config);
    }
    
    private static int getBytesPerPixel(final Bitmap.Config config) {
        // A null config counts as `ARGB_8888`, which is 4 bytes per pixel.
        final Bitmap.Config toUse = (config == null) ? Bitmap.Config.ARGB_8888 : config;
        switch (toUse) {
            case ALPHA_8: {
                return 1;
            }
            case ARGB_4444:
            case RGB_565: {
                return 2;
            }
            default: {
                return 4;
            }
        }
    }
    
    public static boolean areBothPositive(final int width, final int height) {
        return isPositive(width) && isPositive(height);
    }
    
    private static boolean isPositive(final int dimen) {
        // `Integer.MIN_VALUE` is accepted along with any value above 0.
        return dimen > 0 || dimen == Integer.MIN_VALUE;
    }
    
    public static void checkMainThread() {
        if (!isMainThread()) {
            throw new IllegalArgumentException("You must call this method on the main thread");
        }
    }
    
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
    
    public static boolean isNotMainThread() {
        return !isMainThread();
    }
    
    public static <T> Queue<T> newQueue(final int size) {
        return new ArrayDeque<T>(size);
    }
    
    public static <T> List<T> copyToList(final Collection<T> dataCollection) {
        final List<T> listCopy = new ArrayList<T>(dataCollection.size());
        for (final T data : dataCollection) {
            listCopy.add(data);
        }
        return listCopy;
    }
    
    static {
        HEX_DIGITS = "0123456789abcdef".toCharArray();
        hexBuffer = new char[64];
        digestBuffer = new char[40];
    }
}
