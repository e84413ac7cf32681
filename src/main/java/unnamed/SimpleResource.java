/*
 * Holds one non-null value; get returns it, recycle does nothing and getSize always reports 1.
 */
package unnamed;

public class SimpleResource<T> implements Box<T> {

    protected final T data;
    public SimpleResource(T data) {
        // Rejects null at construction so get never returns null.
        if (data == null) {
            throw new NullPointerException("Data must not be null");
        }
        this.data = data;
    }
    @Override
    public final T get() {
        return data;
    }
    @Override
    public void recycle() {
    }
    @Override
    public final int getSize() {
        return 1;
    }
}
