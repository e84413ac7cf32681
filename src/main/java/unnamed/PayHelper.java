/*
 * Each helper owns one PurchaseManager2 created with the listener, so every purchase it launches
 * reports to that listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.prosfun.core.pay.PayListener;

/**
 * The game's in-app purchase entry: requests go to the billing channel, results come back to the
 * listener.
 */
public class PayHelper {

    private final PurchaseManager2 channel;

    public PayHelper(Context context, PayListener listener) {
        this.channel = new PurchaseManager2(context, listener);
    }

    public void request(Activity activity, String productId) {
        // The activity is passed per request, so the helper keeps none.
        channel.launchPurchase(activity, productId);
    }
}
