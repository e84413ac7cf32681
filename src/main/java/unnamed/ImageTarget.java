/*
 * Base for targets that show a loaded value in an ImageView; subclasses decide how through
 * setResource.
 */
package unnamed;

import android.widget.ImageView;

/**
 * A target that sets its value on an ImageView, through the animation when it takes care of that.
 */
public abstract class ImageTarget<Z> extends ViewTarget<Z> {
    protected final ImageView view;

    public ImageTarget(ImageView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void onResourceReady(Z resource, ViewHandler<? super Z> animation) {
        // The animation gets the first chance; only when there is none, or it declines, does the
        // value go straight to the view.
        if (animation == null || !animation.handle(resource, this)) {
            setResource(resource);
        }
    }

    @Override
    public void onLoadCleared() {
        // Clearing the drawable drops the view's hold on the old image.
        view.setImageDrawable(null);
    }

    protected abstract void setResource(Z resource);
}
