/*
 * Error values for the ad order flow. Codes 0 to 7 are shared static instances, one per fixed
 * failure. ofMessage builds a fresh error with code 8 around any text, and toString prints the
 * code, the message and any extra info.
 */
package unnamed;

import android.text.TextUtils;

public class AdError2 {
    public static AdError2 sdkNotEnabled = new AdError2(0,"sdk not enable");
    public static AdError2 avoid = new AdError2(1,"avoid");
    public static AdError2 clientCancel = new AdError2(2,"client cancell");
    public static AdError2 orderOffline = new AdError2(3,"AdOrder list is Offline");
    public static AdError2 orderEmpty = new AdError2(4,"AdOrder list is empty");
    public static AdError2 requestError = new AdError2(5,"Request AdOrder list Error");
    public static AdError2 dataError = new AdError2(6,"AdOrder list Data Error");
    public static AdError2 orderExhausted = new AdError2(7,"AdOrder list is fully used");

    /**
     * Each call creates a new instance with code 8, so code alone cannot tell two such errors
     * apart; only the message differs.
     */
    public static AdError2 ofMessage(String msg){
        return new AdError2(8,msg);
    }

    private String extraInfo = "";
    private int errorCode;
    private String message;

    /**
     * Package-private, so outside this package errors come only from the constants or from
     * ofMessage.
     */
    AdError2(int errorCode,String message){
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    @Override
    public String toString() {
        // extraInfo is appended right after the message with no separator, and only when
        // non-empty; for example orderEmpty prints "[errorCode:4,msg:AdOrder list is empty]".
        return "[errorCode:"+errorCode+",msg:"+message+( TextUtils.isEmpty(extraInfo)? "":extraInfo)+"]";
    }
}
