/*
 * Wraps another LoadProvider and overrides parts of it: each getter returns the local component
 * when one is set and otherwise asks the parent. The data factory always comes from the parent.
 * Only the decoder and source provider have setters here. copy and clone produce a shallow copy
 * that shares the parent and every component.
 */
package unnamed;

import java.io.File;

public class DelegatingLoadProvider<A, T, Z, R> implements LoadProvider<A, T, Z, R>, Cloneable {
    private final LoadProvider<A, T, Z, R> parent;
    private ResultSource<T, Z> decoder;
    private ResultSource<File, Z> fileDecoder;
    private Converter2<Z, R> transcoder;
    private ResourceEncoder<Z> encoder;
    private CacheKeyProvider<T> sourceProvider;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

    public DelegatingLoadProvider(LoadProvider<A, T, Z, R> other) {
        this.parent = other;
    }

    @Override
    public DataFactory<A, T> getDataFactory() {
        return this.parent.getDataFactory();
    }

    public void setDecoder(ResultSource<T, Z> decoder) {
        this.decoder = decoder;
    }

    public void setSourceProvider(CacheKeyProvider<T> sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    @Override
    public ResultSource<File, Z> getFileDecoder() {
        // Null means no override, so the parent's file decoder is returned; the same rule holds
        // for the getters below.
        return this.fileDecoder != null?this.fileDecoder:this.parent.getFileDecoder();
    }

    @Override
    public ResultSource<T, Z> getDecoder() {
        return this.decoder != null?this.decoder:this.parent.getDecoder();
    }

    @Override
    public CacheKeyProvider<T> getSourceProvider() {
        return this.sourceProvider != null?this.sourceProvider:this.parent.getSourceProvider();
    }

    @Override
    public ResourceEncoder<Z> getEncoder() {
        return this.encoder != null?this.encoder:this.parent.getEncoder();
    }

    @Override
    public Converter2<Z, R> getTranscoder() {
        return this.transcoder != null?this.transcoder:this.parent.getTranscoder();
    }

    public DelegatingLoadProvider<A, T, Z, R> copy() {
        try {
            // Relies on the class implementing Cloneable, and the checked exception is wrapped as
            // unchecked so copy declares nothing.
            return (DelegatingLoadProvider)super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
