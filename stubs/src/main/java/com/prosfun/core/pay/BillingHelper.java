// Stand-in for the prosfun pay library (over Google Play Billing): no registry serves it as a jar; only what the code calls.
package com.prosfun.core.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.LxLYp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the prosfun pay library's connection to Google Play Billing. There is no store
 * here: every purchase ends unpaid (onPayFlowResult(PayResult.UNAVAILABLE, empty list)), unless a
 * test has called approveNextPurchase(sku) for that sku, in which case that one purchase succeeds
 * (onPayFlowResult(OK, [purchase])). On creation the helper reports onBillingReady, then
 * onPurchasesQueried with no purchases (the stand-in store keeps none from earlier runs). A
 * purchase this helper made can be consumed once. Every report comes on the main thread.
 */
public class BillingHelper {

    private static PayConfig config;
    private static final List<String> APPROVED = new ArrayList<>();
    private static int orders;

    private final String productType;
    private final BillingCallback callback;
    /** Purchases this helper made and that are not consumed yet, by key. */
    private final Map<String, LxLYp> made = new LinkedHashMap<>();

    public BillingHelper(Context context, String productType, BillingCallback callback) {
        this.productType = productType;
        this.callback = callback;
        post(() -> {
            callback.onBillingReady();
            callback.onPurchasesQueried(new ArrayList<>());
        });
    }

    public static synchronized void setConfig(PayConfig payConfig) {
        config = payConfig;
    }

    /** For tests: the next purchase of sku succeeds (once). */
    public static synchronized void approveNextPurchase(String sku) {
        APPROVED.add(sku);
    }

    public void purchase(Activity activity, String sku) {
        LxLYp purchase = null;
        synchronized (BillingHelper.class) {
            if (sku != null && APPROVED.remove(sku)) {
                purchase = new LxLYp(sku, productType + "-order-" + (++orders));
            }
        }
        if (purchase != null) {
            synchronized (made) {
                made.put(purchase.cdDcR(), purchase);
            }
        }
        LxLYp result = purchase;
        post(() -> {
            if (result != null) {
                callback.onPayFlowResult(PayResult.OK, Collections.singletonList(result));
            } else {
                callback.onPayFlowResult(PayResult.UNAVAILABLE, Collections.emptyList());
            }
        });
    }

    /** Consumes the purchase under key; reports OK, or UNAVAILABLE when this helper holds none. */
    public void consume(String key, BillingCallback cb) {
        boolean consumed;
        synchronized (made) {
            consumed = made.remove(key) != null;
        }
        post(() -> cb.onConsumeFinished(key, consumed ? PayResult.OK : PayResult.UNAVAILABLE));
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
