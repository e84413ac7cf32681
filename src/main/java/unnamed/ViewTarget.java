/*
 * Keeps the target view, gives it out as the ViewProvider view, and stores the target's current
 * request in the view's tag. The load size is read from the view's width and height.
 */
package unnamed;

import android.view.View;

/**
 * A target that shows its value in a view and loads at the view's laid-out size.
 */
public abstract class ViewTarget<Z> extends Target<Z> implements ViewProvider {
    private final View targetView;

    public ViewTarget(View view) {
        // The view is checked at once because every method below dereferences it.
        if (view == null) {
            throw new NullPointerException("View must not be null!");
        }
        this.targetView = view;
    }

    @Override
    public View getView() {
        return targetView;
    }

    /** The request is kept as the view's tag, so a new load into the view clears the old one. */
    @Override
    RequestBuilder.Request<?> getRequest() {
        Object tag = targetView.getTag();
        // A tag of any other type reads as no request.
        return tag instanceof RequestBuilder.Request ? (RequestBuilder.Request<?>) tag : null;
    }

    @Override
    void setRequest(RequestBuilder.Request<?> request) {
        targetView.setTag(request);
    }

    @Override
    public int getTargetWidth() {
        // A view not yet laid out has width 0, which is reported as -1; the height follows the
        // same rule.
        return targetView.getWidth() > 0 ? targetView.getWidth() : -1;
    }

    @Override
    public int getTargetHeight() {
        return targetView.getHeight() > 0 ? targetView.getHeight() : -1;
    }
}
