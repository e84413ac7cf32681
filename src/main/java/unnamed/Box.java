/*
 * Cache entry contract: get the value, report its cache size, and recycle it.
 */
package unnamed;

/**
 * A loaded value with its size in the memory cache; recycle releases what it holds, after which
 * it must not be used.
 */
public interface Box<T> {
    T get();

    int getSize();

    void recycle();
}
