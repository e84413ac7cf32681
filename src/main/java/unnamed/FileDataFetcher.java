/*
 * Wraps a File in a SimpleResource and adds nothing beyond the base constructor.
 */
package unnamed;

import java.io.File;

public class FileDataFetcher extends SimpleResource<File> {
    public FileDataFetcher(File file) {
        super(file);
    }
}
