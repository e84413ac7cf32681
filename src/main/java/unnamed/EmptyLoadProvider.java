/*
 * No-op DataFactory2 whose four factory methods all return null, shared as one instance through
 * empty().
 */
package unnamed;

import java.io.File;

public class EmptyLoadProvider<T, Z> implements DataFactory2<T, Z> {
    private static final DataFactory2<?, ?> EMPTY = new EmptyLoadProvider<>();

    @Override
    public CacheKeyProvider<T> createDataFetcher() {
        return null;
    }

    @Override
    public ResultSource<File, Z> createFileEncoder() {
        return null;
    }

    @Override
    public ResultSource<T, Z> createEncoder() {
        return null;
    }

    @Override
    public ResourceEncoder<Z> createResourceDecoder() {
        return null;
    }

    public static <T, Z> DataFactory2<T, Z> empty() {
        // The unchecked cast is harmless because the instance holds no T or Z state, so one object
        // serves every type pair.
        return (DataFactory2<T, Z>) EMPTY;
    }
}
