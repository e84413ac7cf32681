/*
 * Callbacks for an ad-order fetch: orders on success, and two kinds of error.
 */
package unnamed;

/**
 * Hears the outcome of an ad-order fetch (Loader).
 */
public interface LoadObserver {
    void onOrders(AdOrderList adOrderList);

    void onError(AdError2 error);

    void onFail(AdError2 error);
}
