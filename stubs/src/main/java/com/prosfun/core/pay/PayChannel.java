package com.prosfun.core.pay;

/**
 * Stand-in for the prosfun pay library: a way to pay, named by the product type it sells.
 */
public interface PayChannel {

    String getProductType();
}
