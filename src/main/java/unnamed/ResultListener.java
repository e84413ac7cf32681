/*
 * Callback notified with an AdLogEvent on either success or failure.
 */
package unnamed;

public interface ResultListener {
    void onSuccess(AdLogEvent adLogEvent);

    void onFailure(AdLogEvent adLogEvent);
}
