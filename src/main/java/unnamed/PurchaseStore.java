/*
 * Records delivered purchases by key in the "pay_purchases" preferences, under the "delivered"
 * string set. save adds one key at a time and applies the change at once.
 */
package unnamed;

import android.content.Context;

import com.android.billingclient.api.LxLYp;

import java.util.HashSet;
import java.util.Set;

/**
 * The purchases already delivered to the player (by purchase key), kept in the "pay_purchases"
 * preferences so that a purchase is never delivered twice.
 */
public class PurchaseStore {
    private final AutoApplyPreferences prefs;

    public PurchaseStore(Context context) {
        prefs = PreferenceCache.getPreferences(context, "pay_purchases");
    }

    /**
     * Synchronized so two saves can't both read the old set and drop each other's key. A null
     * purchase or key is ignored, and a key already present leaves the set unchanged.
     */
    public synchronized void save(LxLYp purchase) {
        if (purchase == null || purchase.cdDcR() == null) {
            return;
        }
        // Adds to a copy, so the set the preferences returned is never changed in place.
        Set<String> keys = new HashSet<>(prefs.getStringSet("delivered", new HashSet<>()));
        keys.add(purchase.cdDcR());
        prefs.putStringSet("delivered", keys);
        prefs.applyChanges();
    }
}
