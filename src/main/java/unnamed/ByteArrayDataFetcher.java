package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Serves an in-memory byte array as a data source with a fixed id.
 */
public class ByteArrayDataFetcher implements DataFetcher {

  private final byte[] data;
  private final String contentId;

  @Override public Object loadData(PriorityLevel frame) throws Exception {
    return openStream(frame);
  }

  public ByteArrayDataFetcher(byte[] data, String contentId) {
    this.data = data;
    this.contentId = contentId;
  }

  public InputStream openStream(PriorityLevel priority) {
    // Each call wraps the same array in a new stream that starts at position 0; the priority is
    // not used.
    return new ByteArrayInputStream(data);
  }

  @Override
  public String getId() {
    return contentId;
  }

  @Override
  public void cleanup() {
    // Do nothing.
  }

  @Override
  public void cancel() {
    // Do nothing.
  }
}
