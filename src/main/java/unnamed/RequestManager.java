package unnamed;

/**
 * Starts requests against one FrameCache: using picks the loader for a model class, load the
 * model, and as the class of the decoded value.
 */
public class RequestManager {
    private final FrameCache frameCache;

    RequestManager(FrameCache frameCache) {
        this.frameCache = frameCache;
    }

    public <A, T> ModelRequest<A, T> using(DataFactory<A, T> loader, Class<T> dataClass) {
        return new ModelRequest<>(loader, dataClass);
    }

    /** Applies shared options to a request builder. */
    public interface OptionsApplier {
        <X extends RequestBuilder<?, ?, ?, ?>> X apply(X builder);
    }

    public final class ModelRequest<A, T> {
        private final DataFactory<A, T> loader;
        private final Class<T> dataClass;

        ModelRequest(DataFactory<A, T> loader, Class<T> dataClass) {
            this.loader = loader;
            this.dataClass = dataClass;
        }

        public TypeRequest<A, T> load(A model) {
            return new TypeRequest<>(loader, dataClass, model);
        }
    }

    public final class TypeRequest<A, T> {
        private final DataFactory<A, T> loader;
        private final Class<T> dataClass;
        private final A model;

        TypeRequest(DataFactory<A, T> loader, Class<T> dataClass, A model) {
            this.loader = loader;
            this.dataClass = dataClass;
            this.model = model;
        }

        /** A builder decoding the data into resourceClass with the codecs registered for the pair. */
        public <Z> RequestBuilder<A, T, Z, Z> as(Class<Z> resourceClass) {
            LoadProvider<A, T, Z, Z> provider = new LoadProvider.Fixed<>(loader,
                    CacheDefaults.<Z>getUnitTranscoder(), frameCache.getDataProvider(dataClass, resourceClass));
            return new RequestBuilder<>(frameCache, model, provider, resourceClass);
        }
    }
}
