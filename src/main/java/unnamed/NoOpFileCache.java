/*
 * FileCache that stores nothing: resolveFile returns null, and fetch and delete do nothing without
 * calling the callback.
 */
package unnamed;

import java.io.File;

public class NoOpFileCache implements FileCache {
  @Override public File resolveFile(Digestible event) {
    return null;
  }

  @Override public void fetchFile(Digestible event, FileCache.Writer callback) {
  }

  @Override public void deleteFile(Digestible recycle) {
  }
}
