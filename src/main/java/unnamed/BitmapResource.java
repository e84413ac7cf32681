/*
 * Cache box around a bitmap and its BitmapSource, both required to be non-null; the size comes
 * from HexUtils.getBitmapSize and recycle frees the pixels.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * Holds one bitmap; its size is the bitmap's byte count and recycle frees its pixels.
 */
public class BitmapResource implements Box<Bitmap> {
    private final Bitmap bitmap;
    private final BitmapSource bitmapSource;

    public BitmapResource(Bitmap bitmap, BitmapSource bitmapSource) {
        if (bitmap == null) {
            throw new NullPointerException("Bitmap must not be null");
        }
        if (bitmapSource == null) {
            throw new NullPointerException("BitmapSource must not be null");
        }
        this.bitmap = bitmap;
        this.bitmapSource = bitmapSource;
    }

    @Override
    public Bitmap get() {
        return bitmap;
    }

    @Override
    public int getSize() {
        return HexUtils.getBitmapSize(bitmap);
    }

    @Override
    public void recycle() {
        // The isRecycled check makes repeated recycle calls do nothing; after one, get still
        // returns the bitmap, but its pixels are gone.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
