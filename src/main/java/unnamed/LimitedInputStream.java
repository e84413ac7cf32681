/*
 * Wraps a stream so that, after mark, reads and skips cannot pass the mark's read limit until
 * reset. remaining counts the bytes left under the limit: clampToLimit shrinks each request to fit
 * it, and consumeLimit subtracts what was actually transferred.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LimitedInputStream extends FilterInputStream {
    // Integer.MIN_VALUE means no mark limit is active
    private int remaining = Integer.MIN_VALUE;

    public LimitedInputStream(InputStream input) {
        super(input);
    }

    public void mark(int readLimit) {
        super.mark(readLimit);
        this.remaining = readLimit;
    }

    public int read() throws IOException {
        if (clampToLimit(1) == -1) {
            return -1;
        }
        int b = super.read();
        consumeLimit((long) 1);
        return b;
    }

    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        long available = clampToLimit((long) byteCount);
        if (available == -1) {
            return -1;
        }
        int read = super.read(buffer, byteOffset, (int) available);
        consumeLimit((long) read);
        return read;
    }

    public void reset() throws IOException {
        super.reset();
        this.remaining = Integer.MIN_VALUE;
    }

    public long skip(long byteCount) throws IOException {
        long available = clampToLimit(byteCount);
        if (available == -1) {
            return -1;
        }
        long skipped = super.skip(available);
        consumeLimit(skipped);
        return skipped;
    }

    public int available() throws IOException {
        if (this.remaining == Integer.MIN_VALUE) {
            return super.available();
        }
        return Math.min(this.remaining, super.available());
    }

    private long clampToLimit(long byteCount) {
        // Once the limit is used up, every read and skip reports end of stream (-1).
        if (this.remaining == 0) {
            return -1;
        }
        if (this.remaining == Integer.MIN_VALUE || byteCount <= ((long) this.remaining)) {
            return byteCount;
        }
        // Example: after mark(10), read(buf, 0, 64) asks the wrapped stream for only 10 bytes; if
        // all 10 arrive, remaining drops to 0.
        return (long) this.remaining;
    }

    private void consumeLimit(long byteCount) {
        // A -1 result from the wrapped stream is not subtracted.
        boolean skipUpdate = this.remaining == Integer.MIN_VALUE || byteCount == -1;
        if (!skipUpdate) {
            this.remaining = (int) (((long) this.remaining) - byteCount);
        }
    }
}
