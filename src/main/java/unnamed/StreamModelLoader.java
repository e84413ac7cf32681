/*
 * Turns an ImageUrl into a UrlStreamFetcher. When a ModelCache is given, equal urls resolve to one
 * cached instance. The factory owns a single cache of size 500 and passes it to every loader it
 * creates.
 */
package unnamed;

import android.content.Context;

import java.io.InputStream;

public class StreamModelLoader implements DataFactory<ImageUrl, InputStream> {

    private final ModelCache<ImageUrl, ImageUrl> modelCache;

    public StreamModelLoader() {
        // Without a cache, each load wraps the given model directly.
        this(null);
    }

    public StreamModelLoader(ModelCache<ImageUrl, ImageUrl> modelCache) {
        this.modelCache = modelCache;
    }

    @Override
    public DataFetcher<InputStream> load(ImageUrl model, int width, int height) {
        ImageUrl result = model;
        if (modelCache != null) {
            result = modelCache.get(model, 0, 0);
            if (result == null) {
                modelCache.put(model, 0, 0, model);
                result = model;
            }
        }

        return new UrlStreamFetcher(result);
    }

    /**
     * The default factory for
     * {@link StreamModelLoader StreamModelLoaders}.
     */
    public static class StreamModelLoaderFactory implements ViewFactory<ImageUrl, InputStream> {
        private final ModelCache<ImageUrl, ImageUrl> modelCache = new ModelCache<>(500);

        @Override
        public DataFactory<ImageUrl, InputStream> createView(Context context, LoaderRegistry registry) {
            return new StreamModelLoader(modelCache);
        }

        @Override
        public void dispose() {
            // Do nothing.
        }
    }
}
