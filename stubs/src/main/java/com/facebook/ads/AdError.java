// Stand-in for the Facebook Audience Network SDK: no registry serves it as a jar; only what the code calls.
package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK: why an ad failed, as a code and a message.
 */
public class AdError {

    /** A load was asked for without a placement id. */
    public static final int NO_PLACEMENT = 1;
    /** The ad was used after destroy(). */
    public static final int DESTROYED = 2;

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
