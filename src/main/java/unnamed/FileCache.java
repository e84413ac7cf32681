/*
 * Maps keys to files. Readers call resolveFile, writers fill a file through fetchFile, and
 * deleteFile drops a file that a reader could not decode.
 */
package unnamed;

import java.io.File;

/**
 * The disk cache: a file per key, written through a Writer.
 */
public interface FileCache {
    /** The cached file for the key, or null. */
    File resolveFile(Digestible key);

    /** Lets the writer fill the file for the key; the file is kept only if write returns true. */
    void fetchFile(Digestible key, Writer writer);

    void deleteFile(Digestible key);

    interface Writer {
        boolean write(File file);
    }
}
