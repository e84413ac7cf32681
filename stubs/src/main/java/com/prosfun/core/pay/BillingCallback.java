// Stand-in for the prosfun pay library (over Google Play Billing): no registry serves it as a jar; only what the code calls.
package com.prosfun.core.pay;

import com.android.billingclient.api.LxLYp;

import java.util.List;

/**
 * Stand-in for the prosfun pay library: what BillingHelper reports, on the main thread. A pay
 * flow state is a PayResult code.
 */
public interface BillingCallback {

    /** The store is connected. */
    void onBillingReady();

    /** The purchases the store holds for the app, not yet consumed. */
    void onPurchasesQueried(List<LxLYp> purchases);

    /** A purchase asked to be consumed; responseCode 0 when it was. */
    void onConsumeFinished(String key, int responseCode);

    /** The end of a purchase flow: its state, and the purchases it made (none on failure). */
    void onPayFlowResult(int payFlowState, List<LxLYp> purchases);
}
