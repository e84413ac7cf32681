/*
 * Immutable pair of a string key and its integer count.
 */
package unnamed;

public class KeyCount {
    public final String key;
    public final int count;

    public KeyCount(String key, int count) {
        this.key = key;
        this.count = count;
    }
}
