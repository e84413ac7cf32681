/*
 * Pairs two classes as a hash key by value: equals and hashCode use both classes, so both must be
 * set before the key is compared or hashed.
 */
package unnamed;

/**
 * A pair of classes as a map key; set reuses one instance for lookups.
 */
class ClassPairKey {
    private Class<?> first;
    private Class<?> second;

    ClassPairKey() {
    }

    ClassPairKey(Class<?> first, Class<?> second) {
        set(first, second);
    }

    /**
     * A key already stored in a map must not be reset, since its hash would change.
     */
    void set(Class<?> first, Class<?> second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ClassPairKey other = (ClassPairKey) o;
        return first.equals(other.first) && second.equals(other.second);
    }

    @Override
    public int hashCode() {
        return 31 * first.hashCode() + second.hashCode();
    }
}
