/*
 * Drives ad requests for an AdManager2 host. runAction resets the retry count and requests from
 * the configured ad pool. Each of the three ad callbacks reloads the host only when the stored
 * handler enables loading for that case.
 */
package unnamed;

public class ResultPresenter {
    private AdManager2 host;
    private AdRequestController stateView;
    private AdPosition state;

    ResultPresenter(AdManager2 host) {
        this.host = host;
        // adHandler is read once here. If the config later gets a different handler, the callbacks
        // do not see it.
        this.state = host.getConfig().adHandler;
        this.stateView = new AdRequestController(host.getStatus());
    }

    boolean isReady() {
        return this.stateView.isRequesting();
    }

    void runAction() {
        AdConfiguration adConfiguration = host.getConfig();
        // The retry count is reset before each request, so every runAction starts counting retries
        // again.
        this.stateView.resetRetryCount().setRequestConfig(adConfiguration.adPool).request();
    }

    void onAccepted(Ad2 acceptedAd) {
        if (state.adHandler.isLoadByAdFinish()) {
            host.load();
        }
    }

    void onDeclined(Ad2 declinedAd) {
        if (state.adHandler.isLoadByAdClick()) {
            host.load();
        }
    }

    void onExpired(Ad2 expiredAd) {
        if (state.adHandler.isLoadByAdClose()) {
            host.load();
        }
    }
}
