/*
 * Supplies the collaborators for data type T and result type Z: ResultSources from a File and from
 * T, a CacheKeyProvider and a ResourceEncoder.
 */
package unnamed;

import java.io.File;

/**
 * The codecs for one data class and resource class: decoders from a cached file and from source
 * data, the source encoder and the resource encoder.
 */
public interface DataFactory2<T, Z> {
    ResultSource<File, Z> createFileEncoder();

    ResultSource<T, Z> createEncoder();

    CacheKeyProvider<T> createDataFetcher();

    ResourceEncoder<Z> createResourceDecoder();
}
