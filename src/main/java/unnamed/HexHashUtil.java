/*
 * Computes the MD5 digest of a byte array and renders it as a lowercase hex string; the private
 * helpers pass the digest bytes through a nibble-to-character conversion.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HexHashUtil {
    private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String md5Hex(byte[] data) {
        return hexDigest("MD5", data);
    }

    private static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // A missing algorithm surfaces as an unchecked IllegalStateException, so callers need
            // no checked handling.
            throw new IllegalStateException("Could not find MessageDigest with  \"" + algorithm + "\"", e);
        }
    }

    private static byte[] digest3(String algorithm, byte[] data) {
        MessageDigest digest = getDigest(algorithm);
        return digest.digest(data);
    }

    private static String hexDigest(String algorithm, byte[] data) {
        char[] chars = digestToHexChars(algorithm, data);
        return new String(chars);
    }

    private static char[] digestToHexChars(String algorithm, byte[] data) {
        return toHexChars(digest3(algorithm, data));
    }

    private static char[] toHexChars(byte[] data) {
        // The output is fixed at 32 chars, two for each byte of the 16-byte MD5 digest; the & 15
        // after >>> drops sign extension, so byte 0xA3 gives 'a' then '3'.
        char[] chars = new char[32];
        for (int i = 0; i < chars.length; i += 2) {
            byte b = data[i / 2];
            chars[i] = HEX_DIGITS[(b >>> 4) & 15];
            chars[i + 1] = HEX_DIGITS[b & 15];
        }
        return chars;
    }
}
