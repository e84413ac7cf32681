/*
 * Connects a billing helper for subscription products to a PayListener and to PayTracker.
 * launchPurchase remembers the sku and starts a purchase, and the helper reports back through
 * onPayFlowResult, where state 0 counts as success and 1 as a cancel. onPurchasesQueried caches
 * each returned purchase under its cdDcR() key and requests consumption. onConsumeFinished later
 * finds the entry by that key to report delivery and save it in purchaseStore.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.prosfun.core.pay.BillingCallback;
import com.prosfun.core.pay.BillingHelper;
import com.prosfun.core.pay.PayChannel;
import com.prosfun.core.pay.PayConfig;
import com.prosfun.core.pay.PayListener;
import com.prosfun.core.pay.PayResult;
import com.prosfun.core.pay.PayTracker;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PurchaseManager2 implements PayChannel, BillingCallback {
    private PayListener listener;
    private BillingHelper billing;
    private String productType = "subs";
    /**
     * Purchases waiting for their consume result, keyed by cdDcR(). An entry is removed only when
     * consumption succeeds.
     */
    private HashMap<String, com.android.billingclient.api.LxLYp> detailsBySku = new HashMap<String, com.android.billingclient.api.LxLYp>();
    private PurchaseStore purchaseStore;

    /**
     * Only the latest sku is kept, so a failure that arrives without a purchase list is reported
     * against the purchase launched last.
     */
    private String pendingSku;
    private Set<String> requestedSkus;


    public PurchaseManager2(Context context, PayListener listener) {
        this.listener = listener;
        BillingHelper.setConfig(PayConfig.load(context));
        this.requestedSkus = new HashSet<String>();
        this.billing = new BillingHelper(context, productType, this);
        this.purchaseStore = new PurchaseStore(context.getApplicationContext());
    }

    @Override
    public String getProductType() {
        return productType;
    }

    public void launchPurchase(Activity act, String sku) {
        PayTracker.trackStart(sku);
        requestedSkus.add(sku);
        pendingSku = sku;
        billing.purchase(act, sku);
    }

    @Override
    public void onPurchasesQueried(List<com.android.billingclient.api.LxLYp> detailsList) {
        // Each entry is cached before its consume is requested, because onConsumeFinished ignores
        // keys it cannot find. The listener gets the whole list only after consume has been
        // requested for every entry.
        for (com.android.billingclient.api.LxLYp details : detailsList) {
            detailsBySku.put(details.cdDcR(), details);
            billing.consume(details.cdDcR(), this);
        }
        if (listener != null) {
            listener.onPurchaseList(productType, detailsList);
        }
    }


    @Override
    public void onConsumeFinished(String sku, int responseCode) {
        com.android.billingclient.api.LxLYp details = detailsBySku.get(sku);
        // Unknown keys, including ones already consumed and removed, are ignored.
        if (details == null) {
            return;
        }

        // Only response code 0 counts as consumed. On any other code the entry stays cached and
        // nothing is reported.
        if (responseCode == 0) {
            PayTracker.trackSuccess(details);
            if (listener != null) {
                listener.onPaySuccess(productType, details);
                PayTracker.trackDelivered(details);
            }
            detailsBySku.remove(sku);
            purchaseStore.save(details);
        }
    }

    @Override
    public void onPayFlowResult(int payFlowState, List<com.android.billingclient.api.LxLYp> purchaseList) {
        AdLog.log("PayAPI", "onPayFlowResult()：" + payFlowState);

        // A non-zero state with no purchases reports a single failure against pendingSku with a
        // null purchase; state 1 is also tracked as a cancel first.
        if ((purchaseList == null || purchaseList.size() == 0) && payFlowState != 0) {
            if (payFlowState == 1) {
                PayTracker.trackCancelSku(pendingSku);
            }

            PayTracker.trackFailureSku(pendingSku, PayResult.get(payFlowState));
            if (listener != null) {
                listener.onPayFail(productType, pendingSku, null, PayResult.get(payFlowState));
            }

        } else {
            // Otherwise every returned purchase is reported. State 0 tracks, notifies and saves
            // each one; any other state reports each as failed under its haRvQ() key.
            for (com.android.billingclient.api.LxLYp purchase : purchaseList) {
                if (payFlowState == 0) {
                    PayTracker.trackSuccess(purchase);
                    if (listener != null) {
                        PayTracker.trackDelivered(purchase);
                        listener.onPaySuccess(productType, purchase);
                    }
                    purchaseStore.save(purchase);
                } else {
                    // 支付失败
                    if (payFlowState == 1) {
                        PayTracker.trackCancel(purchase);
                    }
                    PayTracker.trackFailure(purchase, PayResult.get(payFlowState));
                    if (listener != null) {
                        listener.onPayFail(productType, purchase.haRvQ(), purchase, PayResult.get(payFlowState));
                    }
                }
            }
        }
    }

    @Override
    public void onBillingReady() {

    }

}
