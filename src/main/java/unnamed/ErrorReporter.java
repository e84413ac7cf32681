/*
 * Logs the failing status and hosts. Then, only when an ActivityLike instance exists, it builds an
 * ab_http_error event with url, hosts and code and passes it through sampleRandom.
 */
package unnamed;

/**
 * Reports an HTTP error status of the A/B server as a stats event.
 */
public class ErrorReporter {

    public static void report(String url, String hosts, String code) {
        AdLog2.warn("http error:", code, " hosts:", hosts);
        if (ActivityLike.getInstance() == null) {
            return;
        }
        ActivityLike.getInstance().handler512("ab_http_error")
                .putString("url", url)
                .putString("hosts", hosts)
                .putString("code", code)
                .sampleRandom();
    }
}
