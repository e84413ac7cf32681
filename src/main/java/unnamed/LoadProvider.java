/*
 * Bundles the pieces of one load path. A DataFactory turns a model A into fetchable data T,
 * decoders turn T or a cached File into a resource Z, an encoder writes Z, and a transcoder turns
 * Z into the requested R.
 */
package unnamed;

import java.io.File;

/**
 * Everything a request needs to load a model of A into R: the loader of A's data T, the decoders
 * of T and of cached files into Z, the encoders, and the transcoder from Z to R.
 */
public interface LoadProvider<A, T, Z, R> {
    DataFactory<A, T> getDataFactory();

    ResultSource<File, Z> getFileDecoder();

    ResultSource<T, Z> getDecoder();

    CacheKeyProvider<T> getSourceProvider();

    ResourceEncoder<Z> getEncoder();

    Converter2<Z, R> getTranscoder();

    /**
     * A provider made of a loader, a transcoder and the codecs of a DataFactory2.
     */
    class Fixed<A, T, Z, R> implements LoadProvider<A, T, Z, R> {
        private final DataFactory<A, T> dataFactory;
        private final Converter2<Z, R> transcoder;
        private final DataFactory2<T, Z> codecs;

        /**
         * All three parts are required and checked here, so a missing one fails when the provider
         * is built rather than partway through a load.
         */
        public Fixed(DataFactory<A, T> dataFactory, Converter2<Z, R> transcoder, DataFactory2<T, Z> codecs) {
            if (dataFactory == null) {
                throw new NullPointerException("DataFactory must not be null");
            }
            if (transcoder == null) {
                throw new NullPointerException("Transcoder must not be null");
            }
            if (codecs == null) {
                throw new NullPointerException("DataFactory2 must not be null");
            }
            this.dataFactory = dataFactory;
            this.transcoder = transcoder;
            this.codecs = codecs;
        }

        @Override
        public DataFactory<A, T> getDataFactory() {
            return dataFactory;
        }

        @Override
        public ResultSource<File, Z> getFileDecoder() {
            // Each codec getter asks codecs afresh, so whether repeated calls share one object
            // depends on the DataFactory2.
            return codecs.createFileEncoder();
        }

        @Override
        public ResultSource<T, Z> getDecoder() {
            return codecs.createEncoder();
        }

        @Override
        public CacheKeyProvider<T> getSourceProvider() {
            return codecs.createDataFetcher();
        }

        @Override
        public ResourceEncoder<Z> getEncoder() {
            return codecs.createResourceDecoder();
        }

        @Override
        public Converter2<Z, R> getTranscoder() {
            return transcoder;
        }
    }
}
