/*
 * Small string helpers: null-tolerant trimming, and MD5 rendered as uppercase hexadecimal.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {
	public static String toTrimmedString(Object b) {
		if (b == null)
			b = "";
		return b.toString().trim();
	}

	/**
	 * Hashes the platform-default-charset bytes and returns 32 hex characters. If MD5 is
	 * unavailable it returns the decimal String.hashCode instead.
	 */
	public static String md5Hex(String _data) {
		MessageDigest md5;
		String hashString = "";
		try {
			md5 = MessageDigest.getInstance("MD5");
			md5.update(_data.getBytes());
			hashString = toHex(md5.digest());
		} catch (NoSuchAlgorithmException e) {
			hashString = String.valueOf(_data.hashCode());
			e.printStackTrace();
		}
		return hashString;
	}

	public static String toHex(byte[] _digest) {
		StringBuffer hash = new StringBuffer(_digest.length);
		for (byte aDigest : _digest) {
			// Masking maps each byte to 0–255. Single digits are zero-padded, so 0x0A becomes
			// "0A".
			String hexString = Integer.toHexString(0xFF & aDigest);
			if (hexString.length() < 2) {
				hash.append(0);
			}
			hash.append(hexString.toUpperCase());
		}
		return hash.toString();
	}
}
