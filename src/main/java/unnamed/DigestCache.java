/*
 * Computes the SHA-256 hex string of a Digestible and keeps results in an LruCache keyed by the
 * object itself. The digest is computed outside the lock, so it does not block other lookups.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class DigestCache {
    private final LruCache<Digestible, String> cache = new LruCache<>(1000);

    public String hashOf(Digestible digestible) {
        String hash;
        // Lookup and insert take the lock separately, so two threads missing the same key may both
        // compute and both put the same hash.
        synchronized (cache) {
            hash = cache.get(digestible);
        }
        if (hash == null) {
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                digestible.updateDigest(digest);
                hash = HexUtils.toHex(digest.digest());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            synchronized (cache) {
                cache.put(digestible, hash);
            }
        }
        return hash;
    }
}
