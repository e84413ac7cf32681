/*
 * A fixed-size hash map that matches keys by reference rather than equals().
 * System.identityHashCode, masked, picks a bucket, and each bucket holds a singly linked chain of
 * nodes. The table never grows, so chains lengthen as entries are added, and there is no removal.
 */
package unnamed;

public class IdentityMap<K, V> {
    private final Node<K, V>[] table;
    private final int hashMask;

    public IdentityMap() {
        this(1024);
    }

    // the bucket index is taken with a bit mask, so the capacity should be a power of two
    public IdentityMap(int capacity) {
        this.hashMask = capacity - 1;
        this.table = new Node[capacity];
    }

    public final V get(K key) {
        // With the default capacity of 1024 the mask is 1023, so an identity hash of 5000 lands in
        // bucket 904.
        int index = System.identityHashCode(key) & this.hashMask;

        for (Node<K, V> node = this.table[index]; node != null; node = node.next) {
            if (key == node.key) {
                return (V) node.value;
            }
        }

        return null;
    }

    public boolean put(K key, V value) {
        int hash = System.identityHashCode(key);
        int index = this.hashMask & hash;

        // An existing key gets its value replaced and true is returned. A new key is pushed onto
        // the front of its chain and false is returned. A null key goes in bucket 0, because its
        // identity hash is 0.
        for (Node<K, V> entry = this.table[index]; entry != null; entry = entry.next) {
            if (key == entry.key) {
                entry.value = value;
                return true;
            }
        }

        Node<K, V> node = new Node<K, V>(key, value, hash, this.table[index]);
        this.table[index] = node;
        return false;
    }

    protected static final class Node<K, V> {
        public final K key;
        public V value;
        public final Node<K, V> next;
        public final int hash;

        public Node(K key, V value, int hash, Node<K, V> next) {
            this.key = key;
            this.value = value;
            this.next = next;
            this.hash = hash;
        }
    }
}
