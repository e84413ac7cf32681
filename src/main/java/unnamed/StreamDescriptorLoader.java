/*
 * Adapts two optional loaders into one that yields a stream-plus-descriptor pair. load asks each
 * present loader for a fetcher and wraps the results in a Fetcher. The Fetcher tries the stream
 * first and uses the file descriptor only when no stream is obtained. cleanup and cancel go to
 * every fetcher that exists.
 */
package unnamed;

import android.os.ParcelFileDescriptor;

import java.io.InputStream;

/**
 * Loads a model as a stream and, when no stream comes, as a file descriptor; either loader may be
 * null but not both.
 */
public class StreamDescriptorLoader<A> implements DataFactory<A, StreamAndDescriptor> {
    private final DataFactory<A, InputStream> streamLoader;
    private final DataFactory<A, ParcelFileDescriptor> fileDescriptorLoader;

    public StreamDescriptorLoader(DataFactory<A, InputStream> streamLoader, DataFactory<A, ParcelFileDescriptor> fileDescriptorLoader) {
        // Checked once here, so load never has to handle the case where both loaders are missing.
        if (streamLoader == null && fileDescriptorLoader == null) {
            throw new NullPointerException("At least one of streamLoader and fileDescriptorLoader must be non null");
        }
        this.streamLoader = streamLoader;
        this.fileDescriptorLoader = fileDescriptorLoader;
    }

    @Override
    public DataFetcher<StreamAndDescriptor> load(A model, int width, int height) {
        DataFetcher<InputStream> streamFetcher = streamLoader != null ? streamLoader.load(model, width, height) : null;
        DataFetcher<ParcelFileDescriptor> fdFetcher = fileDescriptorLoader != null ? fileDescriptorLoader.load(model, width, height) : null;
        // Both inner loaders can still decline this particular model. Null then tells the caller
        // that this model cannot be loaded here.
        if (streamFetcher == null && fdFetcher == null) {
            return null;
        }
        // At least one of the two fetchers is non-null from here on, which getId relies on.
        return new Fetcher(streamFetcher, fdFetcher);
    }

    static class Fetcher implements DataFetcher<StreamAndDescriptor> {
        private final DataFetcher<InputStream> streamFetcher;
        private final DataFetcher<ParcelFileDescriptor> fdFetcher;

        Fetcher(DataFetcher<InputStream> streamFetcher, DataFetcher<ParcelFileDescriptor> fdFetcher) {
            this.streamFetcher = streamFetcher;
            this.fdFetcher = fdFetcher;
        }

        @Override
        public StreamAndDescriptor loadData(PriorityLevel priority) throws Exception {
            // The result carries a stream, or a descriptor, or neither (when the stream fetcher
            // returns null and there is no descriptor fetcher). The two are never both set.
            InputStream is = null;
            if (streamFetcher != null) {
                try {
                    is = streamFetcher.loadData(priority);
                } catch (Exception e) {
                    // A failed stream falls back to the descriptor, when there is one.
                    if (fdFetcher == null) {
                        throw e;
                    }
                }
            }
            ParcelFileDescriptor fd = null;
            // The descriptor is fetched both when the stream failed and when it returned null. Any
            // exception from the descriptor fetcher propagates unchanged.
            if (is == null && fdFetcher != null) {
                fd = fdFetcher.loadData(priority);
            }
            return new StreamAndDescriptor(is, fd);
        }

        @Override
        public void cleanup() {
            // Both fetchers are cleaned up even when only one produced data, because either may
            // have been started.
            if (streamFetcher != null) streamFetcher.cleanup();
            if (fdFetcher != null) fdFetcher.cleanup();
        }

        @Override
        public String getId() {
            // The stream fetcher's id is preferred whenever that fetcher exists, even if its load
            // failed and the descriptor was used.
            return streamFetcher != null ? streamFetcher.getId() : fdFetcher.getId();
        }

        @Override
        public void cancel() {
            if (streamFetcher != null) streamFetcher.cancel();
            if (fdFetcher != null) fdFetcher.cancel();
        }
    }
}
