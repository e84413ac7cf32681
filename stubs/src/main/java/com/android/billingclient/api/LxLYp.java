// Stand-in for Google Play Billing: no registry serves it as a jar; only what the code calls.
package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's purchase record, under the obfuscated name the code calls:
 * haRvQ() is the product id (sku) bought, cdDcR() the key the purchase is known and consumed by.
 */
public final class LxLYp {

    private final String productId;
    private final String key;

    public LxLYp(String productId, String key) {
        this.productId = productId;
        this.key = key;
    }

    /** The product id (sku) bought. */
    public String haRvQ() {
        return productId;
    }

    /** The key the purchase is known and consumed by. */
    public String cdDcR() {
        return key;
    }

    @Override
    public String toString() {
        return "Purchase(" + productId + ", " + key + ")";
    }
}
