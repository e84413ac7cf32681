/*
 * Shows an AnimatableDrawable in an ImageView and starts it as soon as it is ready. It keeps the
 * drawable so that onStart and onStop can resume or pause it. A resource that is not ready, shown
 * in a nearly square view while itself nearly square, is wrapped to the view's width first.
 */
package unnamed;

import android.widget.ImageView;

public class DrawableImageViewTarget extends ImageTarget<AnimatableDrawable> {
    private AnimatableDrawable drawable;
    /**
     * The one-argument constructor passes -1; the value goes to setAnimationFrame.
     */
    private int loopCount;

    public DrawableImageViewTarget(ImageView view) {
        this(view, -1);
    }

    public DrawableImageViewTarget(ImageView view, int maxLoopCount) {
        super(view);
        this.loopCount = maxLoopCount;
    }

    @Override
    public void onResourceReady(AnimatableDrawable resource, ViewHandler<? super AnimatableDrawable> ViewHandler) {
        AnimatableDrawable pw = resource;
        if (!resource.isReady()) {
            // For example, a 200x196 view gives about 1.02 and a 100x100 drawable gives 1. Both
            // are within 0.05 of square, so the drawable is resized to width 200.
            float scale = (float) view.getWidth() / view.getHeight();
            float realScale = (float) resource.getIntrinsicWidth() / resource.getIntrinsicHeight();
            // both the view and the drawable are nearly square: resize the drawable to the view width
            if (Math.abs(scale - 1f) <= 0.05f && Math.abs(realScale - 1f) <= 0.05f) {
                pw = new ResizedDrawable(resource, view.getWidth());
            }
        }
        super.onResourceReady(pw, ViewHandler);
        // Stores the drawable actually shown, which may be the wrapper, for the lifecycle calls.
        drawable = pw;
        pw.setAnimationFrame(loopCount);
        pw.start();
    }

    @Override
    protected void setResource(AnimatableDrawable resource) {
        view.setImageDrawable(resource);
    }

    @Override
    public void onStart() {
        // Null until the first resource arrives, so lifecycle calls before that do nothing.
        if (drawable != null) {
            drawable.start();
        }
    }

    @Override
    public void onStop() {
        if (drawable != null) {
            drawable.stop();
        }
    }
}
