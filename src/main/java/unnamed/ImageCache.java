package unnamed;

/**
 * The memory cache of decoded images a MainThreadDispatcher serves from.
 */
public interface ImageCache {
}
