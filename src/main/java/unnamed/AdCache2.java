/*
 * A process-wide list of ads that arrived after their load had timed out. find() lends one out
 * without taking it off the list. remove() takes it off, and evictExpired() drops the stale ones
 * and destroys their wrappers.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Ads that finished loading after their load was given up (timeout). A later load of the same
 * style and unit takes one from here instead of asking the network again.
 */
public class AdCache2 {
    private static AdCache2 instance;
    private final List<Ad2> ads = new ArrayList<>();

    public static synchronized AdCache2 getInstance() {
        if (instance == null) {
            instance = new AdCache2();
        }
        return instance;
    }

    public synchronized void put(Ad2 ad) {
        // contains uses equals, so the same ad added twice is kept once.
        if (ad != null && !ads.contains(ad)) {
            ads.add(ad);
        }
    }

    public synchronized void evictExpired() {
        Iterator<Ad2> it = ads.iterator();
        while (it.hasNext()) {
            Ad2 ad = it.next();
            if (ad.isExpired()) {
                it.remove();
                // Expired ads are destroyed here because nothing else holds them once they leave
                // the list.
                if (ad.getResult() != null) {
                    ad.getResult().destroy();
                }
            }
        }
    }

    /** The first live ad of this style and unit id, or null. */
    public synchronized Ad2 find(AdNetwork style, String unitId) {
        for (Ad2 ad : ads) {
            // Returns the first match in the order the ads were added. The ad stays in the list
            // until remove is called.
            if (ad.getAdNetwork() == style && TextUtils.equals(ad.getAdUnitId(), unitId) && !ad.isExpired()) {
                return ad;
            }
        }
        return null;
    }

    public synchronized void remove(Ad2 ad) {
        ads.remove(ad);
    }
}
