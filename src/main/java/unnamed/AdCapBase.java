/*
 * Per-position counter hooks that AdEventHub calls before the slot's own listener.
 */
package unnamed;

/**
 * Counts the shows and dismissals of one position (see AdFrequencyCap); fed by AdEventHub.
 */
public abstract class AdCapBase {
    public abstract void onAdDisplayed(Ad2 ad);

    public abstract void onAdDismissed(Ad2 ad);

    public abstract void onAdClosed(Ad2 ad, RewardItem2 reward);
}
