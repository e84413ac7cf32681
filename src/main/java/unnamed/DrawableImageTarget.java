/*
 * Shows a loaded resource in an ImageView by casting it to Drawable; a non-Drawable resource
 * throws ClassCastException.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class DrawableImageTarget extends ImageTarget {
    protected void setResource(Object resource) {
        setDrawable((Drawable) resource);
    }

    public DrawableImageTarget(ImageView imageView) {
        super(imageView);
    }

    protected void setDrawable(Drawable drawable) {
        ((ImageView) this.view).setImageDrawable(drawable);
    }
}
