/*
 * Converts text to the Base64 of its bytes in the named charset and back, with no line breaks;
 * encrypt and decrypt only forward to encode and decode.
 */
package unnamed;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Wire format of the A/B and ad-order requests and replies: the text's bytes in the given charset,
 * Base64 (no wrap). Both directions, so a server (or a test's) can speak it.
 */
public class Codec {

    public static String encode(String text, String charset) throws UnsupportedEncodingException {
        return Base64.encodeToString(text.getBytes(charset), Base64.NO_WRAP);
    }

    public static String decode(String data, String charset) throws UnsupportedEncodingException {
        // Surrounding whitespace is trimmed before decoding; an unknown charset name throws
        // UnsupportedEncodingException.
        return new String(Base64.decode(data.trim(), Base64.NO_WRAP), charset);
    }

    public static String encrypt(String text, String charset) throws UnsupportedEncodingException {
        return encode(text, charset);
    }

    public static String decrypt(String data, String charset) throws UnsupportedEncodingException {
        return decode(data, charset);
    }
}
