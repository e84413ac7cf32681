/*
 * Exposes the shared AttributionStore's values under the stats parameter names and fans out change
 * notices to a static listener list. AttributionStore.flush calls notifyChanged, which delivers
 * the single Attribution instance to each listener.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The install attribution as the stats parameters show it (media source, campaign, ad set, ad
 * group), read from AttributionStore; listeners hear when the store is saved.
 */
public class Attribution {
    private static Attribution instance;
    private static final List<Listener> listeners = new ArrayList<>();
    private final AttributionStore store;

    public interface Listener {
        void onAttribution(Attribution attribution);
    }

    private Attribution(Context context) {
        store = AttributionStore.getInstance(context);
    }

    public static synchronized Attribution get(Context context) {
        if (instance == null) {
            instance = new Attribution(context);
        }
        return instance;
    }

    public String getMediaSource() {
        return store.getSource();
    }

    public String getCampaign() {
        return store.getCampaign();
    }

    public String getAdset() {
        return store.getAdset();
    }

    public String getAdgroup() {
        // The ad group is served from the store's creative value.
        return store.getCreative();
    }

    /** Adds listener; with notifyNow it hears the current attribution at once. */
    public void register(Listener listener, boolean notifyNow) {
        synchronized (listeners) {
            // A listener already present is not added twice, but notifyNow still calls it.
            if (!listeners.contains(listener)) listeners.add(listener);
        }
        if (notifyNow) listener.onAttribution(this);
    }

    static void notifyChanged() {
        Attribution a;
        List<Listener> copy;
        // Reads instance under the same lock the static get holds while creating it.
        synchronized (Attribution.class) {
            a = instance;
        }
        if (a == null) return;
        synchronized (listeners) {
            // Listeners are called on a copy and outside the lock, so a callback may register
            // others without breaking the loop; before get is first called nobody is notified.
            copy = new ArrayList<>(listeners);
        }
        for (Listener l : copy) l.onAttribution(a);
    }
}
