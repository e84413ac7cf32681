/*
 * Wraps one required item as a cache Box: get hands it back, and recycle defers to release, which
 * each subclass defines.
 */
package unnamed;

/**
 * A drawable held as a resource; recycling it releases the drawable.
 */
public abstract class BaseItem<T> implements Box<T> {
    protected final T item;

    public BaseItem(T item) {
        // Rejecting null here means get never returns null for the life of the object.
        if (item == null) {
            throw new NullPointerException("Drawable must not be null!");
        }
        this.item = item;
    }

    @Override
    public T get() {
        return item;
    }

    @Override
    public void recycle() {
        release();
    }

    public abstract void release();
}
