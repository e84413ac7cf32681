package unnamed;

/**
 * Hears the results a MainThreadDispatcher posts to the main thread.
 */
public interface DispatchListener {
}
