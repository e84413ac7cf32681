/*
 * A size-bounded LRU cache of Box values keyed by Digestible. Each entry weighs its own getSize(),
 * and every evicted box is passed to the selection listener when one is set.
 */
package unnamed;

import android.annotation.SuppressLint;

public class PagedListView extends LruCache<Digestible, Box<?>> implements SelectionSource {


    @Override
    public Box getItem(Digestible key) {
        return super.get(key);
    }

    public PagedListView(int maxSize) {

        super(maxSize);
    }

    private SelectionSource.SelectionListener listener;

    @Override
    public void setListener(SelectionSource.SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onItemEvicted(Digestible key, Box<?> view) {
        if (listener != null) {
            listener.onSelected(view);
        }
    }

    @Override
    protected int getSize(Box<?> item) {
        return item.getSize();
    }

    @Override
    @SuppressLint("InlinedApi")
    public void trimMemory(int level) {
        // clear everything on high trim levels, keep half the capacity on lower ones
        if (level >= 60) {
            evictAll();
        } else if (level >= 40) {
            // A max size of 100 trims to 50; levels below 40 leave the cache untouched.
            trimToSize(getMaxSize() / 2);
        }
    }

}
