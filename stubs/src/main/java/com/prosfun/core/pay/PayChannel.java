// Stand-in for the prosfun pay library (over Google Play Billing): no registry serves it as a jar; only what the code calls.
package com.prosfun.core.pay;

/**
 * Stand-in for the prosfun pay library: a way to pay, named by the product type it sells.
 */
public interface PayChannel {

    String getProductType();
}
