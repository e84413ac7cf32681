/*
 * Implementations pick a ViewHandler from two flags; R is the type of the loaded value.
 */
package unnamed;

/**
 * Chooses the animation for a loaded value from whether it came from memory and whether it is
 * the first value of its request.
 */
public interface EngineProvider<R> {
    ViewHandler<R> get(boolean isAvailable, boolean isCancelled);
}
