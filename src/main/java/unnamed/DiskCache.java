package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Declares a file-based cache: listing files, size and range checks, writing bytes, and adding or
 * deleting files.
 */
public interface DiskCache {
  boolean isEmpty();

  void clear();

  List<File> listFiles();

  List<File> getFiles(int size);

  boolean isInRange(int valueSize1,int valueSize2);

  int size();

  void writeBytes(byte[] data) throws IOException;

  void deleteFiles(List<File> files);

  void putFile(String hash) throws IOException;
}
