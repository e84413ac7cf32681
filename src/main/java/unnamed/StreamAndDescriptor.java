/*
 * Immutable pair holding an InputStream and its ParcelFileDescriptor, so both can be returned from
 * one call and kept together.
 */
package unnamed;

import android.os.ParcelFileDescriptor;

import java.io.InputStream;

public class StreamAndDescriptor {
    private final InputStream stream;
    private final ParcelFileDescriptor descriptor;

    public StreamAndDescriptor(InputStream stream, ParcelFileDescriptor descriptor) {
        this.stream = stream;
        this.descriptor = descriptor;
    }

    public InputStream getStream() {
        return stream;
    }

    public ParcelFileDescriptor getDescriptor() {
        return descriptor;
    }
}
