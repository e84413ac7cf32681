package unnamed;

import android.view.ViewGroup;

/**
 * Callbacks for one ad wrapper type WP, covering show, load result, click and close.
 */
public interface AdCallback<WP extends AdWrapper> {
    public void show(ViewGroup parent, int bannerPosition);
    public void onLoaded(WP wp);
    public void onFailed();
    public void onClicked();
    public void onClosed();
}
