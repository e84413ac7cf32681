/*
 * Helpers over okio buffers: a shared lowercase hex digit table, and a reader that takes one line
 * ending at a known newline offset.
 */
package unnamed;

import java.io.EOFException;

public final class BufferUtil {
  private static final byte[] HEX_DIGITS =
      okio.ByteString.encodeUtf8("0123456789abcdef").toByteArray();

  public static final byte[] getHexDigits() {
    return HEX_DIGITS;
  }

  /**
   * newline is the offset of the '\n', and a '\r' just before it is dropped too; for "ab\r\n" with
   * newline 3 it returns "ab" and skips 2 bytes.
   */
  public static final String readUtf8Line(okio.Buffer receiver, long newline) throws EOFException {
    java.util.Objects.requireNonNull(receiver, "$this$readUtf8Line");
    String res;
    if (newline > 0 && receiver.getByte(newline - (long) 1) == (byte) '\r') {
      res = receiver.readUtf8(newline - (long) 1);
      receiver.skip((long) 2);
    } else {
      res = receiver.readUtf8(newline);
      receiver.skip((long) 1);
    }
    return res;
  }
}
