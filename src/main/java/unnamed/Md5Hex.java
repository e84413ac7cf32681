/*
 * Hashes bytes with MD5 and returns the digest as a lowercase hex string. A new MessageDigest is
 * obtained on each call, so callers share no digest state.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Hex {
    public static String hexMd5(byte[] data) {
        return digestHex("MD5", data);
    }

    private static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            // The algorithm is fixed to MD5, so this path is reached only if the runtime lacks it.
            throw new IllegalStateException(
                    "Could not find MessageDigest with algorithm \"" + algorithm + "\"", e);
        }
    }

    private static byte[] digest(String algorithm, byte[] bytes) {
        MessageDigest md = getDigest(algorithm);
        return md.digest(bytes);
    }

    private static String digestHex(String algorithm, byte[] bytes) {
        char[] digest = digestChars(algorithm, bytes);
        return new String(digest);
    }

    private static char[] digestChars(String algorithm, byte[] bytes) {
        return toHexChars(digest(algorithm, bytes));
    }

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    // Encodes a 16-byte digest as 32 lowercase hex characters.
    private static char[] toHexChars(byte[] bytes) {
        char[] chars = new char[32];
        for (int i = 0; i < chars.length; i = i + 2) {
            byte b = bytes[i / 2];
            // The byte is promoted to int first. For 0xA5 (-91) the shift gives 0x0FFFFFFA, and
            // the mask keeps 0xA, giving 'a'; the low nibble 0x5 then gives '5'.
            chars[i] = HEX_DIGITS[(b >>> 0x4) & 0xf];
            chars[i + 1] = HEX_DIGITS[b & 0xf];
        }
        return chars;
    }
}
