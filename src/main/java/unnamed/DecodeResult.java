/*
 * Holds a decoded image that is either a bitmap or an animated result, never both and never
 * neither. The constructor enforces this, so getSize can delegate to whichever box is present
 * without a null check. The accessors return the raw boxes, one of which is always null.
 */
package unnamed;

import android.graphics.Bitmap;

public class DecodeResult
{
    private final Box<Bitmap> bitmapResource;
    private final Box<unnamed.AnimatedResult> gifResource;

    /**
     * Both checks run before assignment, so an invalid pair throws IllegalArgumentException and no
     * half-built instance escapes.
     */
    public DecodeResult(Box<Bitmap> bitmapResource, Box<AnimatedResult> gifResource)
    {
        if (bitmapResource != null && gifResource != null)
        {
            throw new IllegalArgumentException("Can only contain either a bitmap resource or a gif resource, not both");
        }
        if (bitmapResource == null && gifResource == null)
        {
            throw new IllegalArgumentException("Must contain either a bitmap resource or a gif resource");
        }
        this.bitmapResource = bitmapResource;
        this.gifResource = gifResource;
    }

    /**
     * Relies on the constructor rule: if the bitmap box is null, the gif box must be non-null.
     */
    public int getSize()
    {
        if (bitmapResource != null)
        {
            return bitmapResource.getSize();
        }
        else
        {
            return gifResource.getSize();
        }
    }

    public Box<Bitmap> getBitmapResource()
    {
        return bitmapResource;
    }

    public Box<unnamed.AnimatedResult> getGifResource()
    {
        return gifResource;
    }
}
