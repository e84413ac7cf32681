package unnamed;

import android.graphics.Bitmap;

/**
 * Holds one decode result, which may carry a bitmap, an animation, or both.
 */
public class ImageDataWrapper implements Box {
    @Override
    public Object getData2() {
        return getData();
    }

    private final DecodeResult data;

    public ImageDataWrapper(DecodeResult data) {
        // Null is rejected so getSize and recycle never have to check.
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
        // Each part is recycled only if present.
        Box<Bitmap> bitmap = data.getBitmap();
        if (bitmap != null) {
            bitmap.recycle();
        }

        Box<AnimatedImage> animationDrawable = data.getAnimation();
        if (animationDrawable != null) {
            animationDrawable.recycle();
        }
    }
}
