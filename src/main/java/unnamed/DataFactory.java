/*
 * Maps a model and a target width and height to a fetcher for its data.
 */
package unnamed;

/**
 * Turns a model (a url, a uri, a resource id) into a fetcher for its data at a size; null when
 * it cannot load the model.
 */
public interface DataFactory<T, Y> {
    DataFetcher<Y> load(T model, int width, int height);
}
