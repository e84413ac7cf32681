// Stand-in for the prosfun pay library (over Google Play Billing): no registry serves it as a jar; only what the code calls.
package com.prosfun.core.pay;

/**
 * Stand-in for the prosfun pay library: the outcome of a pay flow, as a code (0 paid, 1 the user
 * cancelled, 2 no store to pay through, anything else a store error) and a message.
 */
public final class PayResult {

    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int UNAVAILABLE = 2;

    public final int resultCode;
    private final String message;

    private PayResult(int resultCode, String message) {
        this.resultCode = resultCode;
        this.message = message;
    }

    public static PayResult get(int resultCode) {
        switch (resultCode) {
            case OK:
                return new PayResult(resultCode, "paid");
            case USER_CANCELED:
                return new PayResult(resultCode, "cancelled by the user");
            case UNAVAILABLE:
                return new PayResult(resultCode, "billing unavailable");
            default:
                return new PayResult(resultCode, "billing error");
        }
    }

    @Override
    public String toString() {
        return "PayResult{resultCode=" + resultCode + ", message=" + message + "}";
    }
}
