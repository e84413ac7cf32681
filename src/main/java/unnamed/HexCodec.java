/*
 * Converts strings to and from uppercase hexadecimal, two digits per byte, using the platform
 * default charset for the step between string and bytes.
 */
package unnamed;

import android.text.TextUtils;

public class HexCodec {

    public static String encode(String data) {
        if (TextUtils.isEmpty(data)) return data;
        return bytesToHex(data.getBytes());
    }

    public static String decode(String data) {
        if (TextUtils.isEmpty(data)) return data;
        return new String(hexToBytes(data));
    }

    /**
     * Each pair of characters is parsed base 16; with an odd length the last character is ignored,
     * so "4F1" gives one byte, 79.
     */
    public static byte[] hexToBytes(String hex) {
        int m = 0, n = 0;
        int byteLen = hex.length() / 2;
        byte[] ret = new byte[byteLen];
        for (int i = 0; i < byteLen; i++) {
            m = i * 2 + 1;
            n = m + 1;
            int intVal = Integer.valueOf(hex.substring(i * 2, m) + hex.substring(m, n), 16);
            // The cast maps 128 to 255 to negatives; for example, "FF" becomes -1.
            ret[i] = Byte.valueOf((byte) intVal);
        }
        return ret;
    }

    public static String bytesToHex(byte[] bytes) {
        if (null == bytes) {
            return "";
        }
        StringBuffer md5str = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            appendHexByte(md5str, bytes[i]);
        }
        return md5str.toString();
    }

    private static void appendHexByte(StringBuffer buf, byte b) {
        // Masking with 0xf after the shift drops the sign bits, so byte -1 yields "FF".
        buf.append("0123456789ABCDEF".charAt((b >> 4) & 0xf)).append("0123456789ABCDEF".charAt(b & 0xf));
    }
}
