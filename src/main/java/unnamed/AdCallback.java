package unnamed;

import android.view.ViewGroup;

/**
 * Callbacks for one ad wrapper type WP, covering the loaded wrapper, the layout to show it in,
 * showing it and closing it after a click.
 */
public interface AdCallback<WP extends AdWrapper> {
    public void setWrapper(WP wp);
    public void onAdAttached(ViewGroup parent, int layoutId);
    public void onAdLoaded();
    public void onAdClicked();
}
