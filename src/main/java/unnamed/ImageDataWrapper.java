/*
 * Wraps a required DecodeResult as a Box: get and getData return it, and getSize asks it for its
 * size.
 */
package unnamed;

import android.graphics.Bitmap;

public class ImageDataWrapper implements Box {
    @Override
    public Object get() {
        return getData();
    }

    private final DecodeResult data;

    public ImageDataWrapper(DecodeResult data) {
        if (data == null) {
            throw new NullPointerException("Data must not be null");
        }
        this.data = data;
    }

    public DecodeResult getData() {
        return data;
    }

    @Override
    public int getSize() {
        return data.getSize();
    }

    @Override
    public void recycle() {
        // Either resource may be null; each one present is recycled, so a result holding both
        // releases both.
        Box<Bitmap> bitmap = data.getBitmapResource();
        if (bitmap != null) {
            bitmap.recycle();
        }

        Box<AnimatedResult> animationDrawable = data.getGifResource();
        if (animationDrawable != null) {
            animationDrawable.recycle();
        }
    }
}
