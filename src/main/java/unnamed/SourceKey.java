/*
 * Identifies cached source data by a data id plus a request signature, used both as a hash-map key
 * and as input to a message digest. Equality and hashing combine the same two parts that
 * updateDigest feeds in, so two keys that are equal also produce the same digest bytes.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * The key of source data on disk: the data id and the request signature, without size or
 * codecs.
 */
class SourceKey implements Digestible {
    private final String id;
    private final Digestible signature;

    SourceKey(String id, Digestible signature) {
        this.id = id;
        this.signature = signature;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SourceKey other = (SourceKey) o;
        // Both id and signature are dereferenced here and in hashCode, so neither may be null.
        return id.equals(other.id) && signature.equals(other.signature);
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier combination: an id hash of 2 and a signature hash of 5 give 31 *
        // 2 + 5 = 67.
        return 31 * id.hashCode() + signature.hashCode();
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) throws UnsupportedEncodingException {
        // The id bytes go in first and the signature's bytes after them, so the order of the parts
        // is part of the digest. UTF-8 is always supported on the Java platform, so the checked
        // exception does not arise from this line.
        messageDigest.update(id.getBytes("UTF-8"));
        signature.updateDigest(messageDigest);
    }
}
