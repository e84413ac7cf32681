/*
 * Declares a one-call hook that presents a loaded item through a ViewProvider and reports who sets
 * it.
 */
package unnamed;

/**
 * Shows a newly loaded value with an animation. Returns true if it set the value on the view
 * itself, false if the target must.
 */
public interface ViewHandler<R> {
    boolean handle(R item, ViewProvider viewProvider);
}
