/*
 * Callbacks for a shown ad: the reward, a failure, the ad being shown and the ad closing.
 */
package unnamed;

/**
 * What the game hears of a rewarded video (AdManager.showRewardVideo) or an interstitial.
 */
public interface RewardAdListener {
    void onRewarded(Ad2 ad, RewardItem2 rewardItem);

    void onAdFailed(AdError2 error);

    void onAdShown(Ad2 ad);

    void onAdClosed(Ad2 ad);
}
