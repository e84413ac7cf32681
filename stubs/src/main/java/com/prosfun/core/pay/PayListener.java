// Stand-in for the prosfun pay library (over Google Play Billing): no registry serves it as a jar; only what the code calls.
package com.prosfun.core.pay;

import com.android.billingclient.api.LxLYp;

import java.util.List;

/**
 * Stand-in for the prosfun pay library: what a pay channel tells the app. productType is the
 * channel's product type ("inapp", "subs").
 */
public interface PayListener {

    /** The purchases the store still holds for the app (to deliver again). */
    void onPurchaseList(String productType, List<LxLYp> purchases);

    void onPaySuccess(String productType, LxLYp purchase);

    /** purchase is null when the store gave no purchase record (e.g. the flow never started). */
    void onPayFail(String productType, String sku, LxLYp purchase, PayResult result);
}
