/*
 * Keys only feed their identifying bytes into a MessageDigest the caller supplies; hashing and
 * finishing the digest stay with the caller.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * A cache key: equal keys name the same entry, and updateDigest feeds the bytes that name it in
 * the disk cache.
 */
public interface Digestible {
    void updateDigest(MessageDigest messageDigest) throws UnsupportedEncodingException;
}
