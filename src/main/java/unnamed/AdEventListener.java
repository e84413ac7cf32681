/*
 * A listener interface that gives accept() an empty default, so a listener need not handle
 * rewards.
 */
package unnamed;

/**
 * A listener added to an AdManager2; it hears the slot's events through EventDispatcher2.
 */
public interface AdEventListener extends DualArgCallback {
    @Override
    default void accept(Ad2 ad, RewardItem2 item) {
    }
}
