/*
 * Adapts a decoder of stream-and-descriptor pairs to take a plain InputStream, passing width,
 * height, result and any IOException straight through.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a plain stream with a decoder of stream-and-descriptor pairs.
 */
public class LoaderWrapper implements ResultSource<InputStream, DecodeResult> {
    private final ResultSource<StreamAndDescriptor, DecodeResult> decoder;

    public LoaderWrapper(ResultSource<StreamAndDescriptor, DecodeResult> decoder) {
        this.decoder = decoder;
    }

    @Override
    public Box<DecodeResult> decode(InputStream source, int width, int height) throws IOException {
        // The descriptor half of the pair is always null here, so the wrapped decoder gets only
        // the stream.
        return decoder.decode(new StreamAndDescriptor(source, null), width, height);
    }

    @Override
    public String getName() {
        // The name is the wrapped decoder's own, so both report as one.
        return decoder.getName();
    }
}
