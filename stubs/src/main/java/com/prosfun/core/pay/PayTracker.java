// Stand-in for the prosfun pay library (over Google Play Billing): no registry serves it as a jar; only what the code calls.
package com.prosfun.core.pay;

import com.android.billingclient.api.LxLYp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the prosfun pay library's pay analytics: records each pay step in memory, as
 * "step:sku" or "step:sku:resultCode", and sends nothing.
 */
public final class PayTracker {

    private static final List<String> EVENTS = new ArrayList<>();

    private PayTracker() {
    }

    public static void trackStart(String sku) {
        record("start:" + sku);
    }

    public static void trackSuccess(LxLYp purchase) {
        record("success:" + purchase.haRvQ());
    }

    public static void trackDelivered(LxLYp purchase) {
        record("delivered:" + purchase.haRvQ());
    }

    public static void trackCancel(LxLYp purchase) {
        record("cancel:" + purchase.haRvQ());
    }

    public static void trackCancelSku(String sku) {
        record("cancel:" + sku);
    }

    public static void trackFailure(LxLYp purchase, PayResult result) {
        record("failure:" + purchase.haRvQ() + ":" + result.resultCode);
    }

    public static void trackFailureSku(String sku, PayResult result) {
        record("failure:" + sku + ":" + result.resultCode);
    }

    /** The steps recorded so far, oldest first. */
    public static synchronized List<String> getEvents() {
        return Collections.unmodifiableList(new ArrayList<>(EVENTS));
    }

    private static synchronized void record(String event) {
        EVENTS.add(event);
    }
}
