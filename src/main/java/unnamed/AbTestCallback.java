/*
 * Called by AbTestRepository with the test id; both of its calls pass true.
 */
package unnamed;

/**
 * Hears that the settings of an A/B test were loaded (from the store or the server).
 */
public interface AbTestCallback {
    void onItemLoaded(int abId, boolean isLoad);
}
