/*
 * Callback with a single method that receives the Action being invoked.
 */
package unnamed;

public interface ActionCallback {
    void onActionCall(Action action);
}
