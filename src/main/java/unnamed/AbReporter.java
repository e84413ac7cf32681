/*
 * Holds the A/B group in a volatile static, which is -2 until setValue is called. Failed requests
 * are logged and sent as an ab_request_fail stats event.
 */
package unnamed;

/**
 * The A/B group value of this client (ab_value of the last reply) and the report of failed A/B
 * requests as a stats event.
 */
public class AbReporter {
    private static volatile int value = -2;

    public static void setValue(int abValue) {
        value = abValue;
    }

    public static int getValue() {
        return value;
    }

    public static void report(String requestUrl, String testIds, String errorCode) {
        AdLog2.warn("ab request fail:", requestUrl, " ids:", testIds, " code:", errorCode);
        // With no ActivityLike instance, only the log line is written.
        if (ActivityLike.getInstance() == null) {
            return;
        }
        ActivityLike.getInstance().handler512("ab_request_fail")
                .putString("url", requestUrl)
                .putString("server_ids", testIds)
                .putString("error_code", errorCode)
                .sampleRandom();
    }
}
