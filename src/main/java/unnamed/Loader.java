/*
 * Each load call builds a fresh AdOrderRequest for the request's context and module id and sends
 * it; the reply arrives in one callback that picks one of three observer methods. The observer is
 * read when the reply comes, not when load is called, so setListener may change or clear it in
 * between, and with no observer the reply is dropped.
 */
package unnamed;

/**
 * Fetches the ad order list of a request's module through AdOrderRequest and hands it, sorted by
 * the request's comparator, to the observer; a failed or empty reply is reported as an error.
 */
public class Loader {
    private LoadObserver listener;

    public Loader setListener(LoadObserver listener) {
        this.listener = listener;
        return this;
    }

    public void load(final AdSlotInfo request) {
        new AdOrderRequest(request.getContext())
                .setModuleId(request.getModuleId())
                .setListener((orders, errorMsg) -> {
                    if (listener == null) {
                        return;
                    }
                    if (orders == null) {
                        // A null list with no message becomes the generic requestError; with a
                        // message, that text is carried in the error.
                        AdError2 error = errorMsg == null ? AdError2.requestError : AdError2.ofMessage(errorMsg);
                        listener.onFail(error);
                    } else if (orders.isEmpty()) {
                        listener.onError(AdError2.orderEmpty);
                    } else {
                        // Sorting happens before onOrders, so the observer always receives the
                        // list already in the comparator's order.
                        orders.sortAds(request.getComparator());
                        listener.onOrders(orders);
                    }
                })
                .send();
    }
}
