/*
 * Chooses an ImageView target from the requested resource class. AnimatableDrawable subtypes are
 * tested first, then exactly Bitmap, then any Drawable; any other class throws
 * IllegalArgumentException.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ViewTargetFactory {
    public <Z> ViewTarget<Z> buildTarget(ImageView view, Class<Z> resourceClass) {
        // This test comes before the Drawable test, so a class matching both gets
        // DrawableImageViewTarget.
        if (AnimatableDrawable.class.isAssignableFrom(resourceClass)) {
            return (ViewTarget) (new DrawableImageViewTarget(view));
        } else if (Bitmap.class.equals(resourceClass)) {
            return (ViewTarget) (new BitmapImageTarget(view));
        } else if (Drawable.class.isAssignableFrom(resourceClass)) {
            return (ViewTarget) (new DrawableImageTarget(view));
        } else {
            throw new IllegalArgumentException("Unhandled class: " + resourceClass
                    + ", try .as*(Class).transcode(ResourceTranscoder)");
        }
    }
}
