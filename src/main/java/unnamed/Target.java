/*
 * Receives the outcome of a load: onResourceReady is required, while the other lifecycle callbacks
 * do nothing unless overridden. The target also keeps a reference to its current request and
 * reports the size to load at.
 */
package unnamed;

/**
 * Where a request delivers its value. A target holds at most one request; starting another
 * clears the old one.
 */
public abstract class Target<Z> {
    /**
     * A single slot, so setting a new request replaces the reference to the old one.
     */
    private RequestBuilder.Request<?> request;

    /**
     * The only required callback. The animation argument is passed along with the resource for the
     * target to use.
     */
    public abstract void onResourceReady(Z resource, ViewHandler<? super Z> animation);

    /**
     * The remaining callbacks are empty hooks, so subclasses override only the ones they need.
     */
    public void onLoadStarted() {
    }

    public void onLoadFailed(Exception e) {
    }

    public void onLoadCleared() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    /** Width to load at when the request sets none; -1 for the original size. */
    public int getTargetWidth() {
        return -1;
    }

    /** Height to load at when the request sets none; -1 for the original size. */
    public int getTargetHeight() {
        return -1;
    }

    RequestBuilder.Request<?> getRequest() {
        return request;
    }

    void setRequest(RequestBuilder.Request<?> request) {
        this.request = request;
    }
}
