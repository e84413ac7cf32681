/*
 * One method giving the key under which a load's source data is cached.
 */
package unnamed;

/**
 * The source encoder of a load: its cache key names how source data is kept on disk.
 */
public interface CacheKeyProvider<T> {
    String getCacheKey();
}
