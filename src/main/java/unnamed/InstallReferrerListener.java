/*
 * Callbacks for install referrer setup finishing with a response code, and for disconnection.
 */
package unnamed;

public interface InstallReferrerListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
