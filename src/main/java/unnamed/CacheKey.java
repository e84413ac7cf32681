/*
 * Immutable key pairing a string with a flag; equals and hashCode both cover the two fields. A
 * null key is allowed and equals only another null key with the same flag.
 */
package unnamed;

class CacheKey 
{
    public final String key;
    public final boolean enabled;

    CacheKey(String key, boolean enabled) {
        this.key = key;
        this.enabled = enabled;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CacheKey cacheKey = (CacheKey) o;

        if (enabled != cacheKey.enabled) return false;
        return key != null ? key.equals(cacheKey.key) : cacheKey.key == null;
    }

    @Override
    public int hashCode() {
        int result = key != null ? key.hashCode() : 0;
        // For key "a" (hash 97) and enabled true, this gives 31 * 97 + 1 = 3008.
        result = 31 * result + (enabled ? 1 : 0);
        return result;
    }
}
