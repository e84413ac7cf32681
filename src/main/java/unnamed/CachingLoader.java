/*
 * Opens the cached file and hands the stream to the wrapped decoder at the requested size.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a file from the disk cache with the stream decoder it wraps.
 */
public class CachingLoader<Z> implements ResultSource<File, Z> {
    private final ResultSource<InputStream, Z> streamDecoder;

    public CachingLoader(ResultSource<InputStream, Z> streamDecoder) {
        this.streamDecoder = streamDecoder;
    }

    @Override
    public Box<Z> decode(File source, int width, int height) throws IOException {
        // try-with-resources closes the stream once decode returns or throws, so the wrapped
        // decoder must finish reading before it returns.
        try (InputStream is = new FileInputStream(source)) {
            return streamDecoder.decode(is, width, height);
        }
    }

    @Override
    public String getName() {
        return "";
    }
}
