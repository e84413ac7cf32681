/*
 * Runs ad positions from the shipped config through AdManager's builder chain and records each
 * RewardAdListener callback into a string, so an outcome reads, for example, as "shown;closed;".
 * Position 3 and interstitial position 2 both show, a second show of 2 right after its close
 * records nothing, and a position with no config fails. The interstitial's show cap is then
 * counted directly with AdSlotManager and AdEventHub. Before each test, setUp starts
 * PlatformFixture and a Robolectric Activity.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shipped config's ad positions through AdManager: the ad-order stand-in names the units, the stand-in networks show them. */
@RunWith(RobolectricTestRunner.class)
public class AdPipelineTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        PlatformFixture.start(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Configures AdManager for one position and calls showInterstitial. It then idles the platform
     * until the callback named by until has been recorded, and returns every callback in the order
     * it arrived.
     */
    private String show(int position, String until) throws Exception {
        StringBuilder seen = new StringBuilder();
        AdManager.getInstance().setAdType(position).setContext(activity).setActivity(activity).setRewardListener(new RewardAdListener() {
            public void onRewarded(Ad2 ad, RewardItem2 rewardItem) { seen.append("rewarded;"); }
            public void onAdFailed(AdError2 error) { seen.append("failed;"); }
            public void onAdShown(Ad2 ad) { seen.append("shown;"); }
            public void onAdClosed(Ad2 ad) { seen.append("closed;"); }
        }).showInterstitial();
        PlatformFixture.idleUntil(() -> seen.indexOf(until) >= 0);
        return seen.toString();
    }

    /**
     * Banner and interstitial positions show; the interstitial's module caps it: show_time shows a
     * day, and the Facebook interstitial's close (InterstitialAdLoader) keeps the next split_time
     * minutes away.
     */
    @Test
    public void bannerAndInterstitialShowWithinTheInterstitialCaps() throws Exception {
        assertTrue(show(3, "shown;").startsWith("shown;"));
        assertEquals("shown;closed;", show(2, "closed;"));
        assertEquals("", show(2, "shown;"));
        AdPosition position = AdcConfig.getInstance().getPosition(2);
        AdSlotManager slot = new AdSlotManager(position);
        Ad2 ad = new Ad2(null, null, null, 0);
        int more = 0;
        // Notifies further shows for position 2 until checkShowLimit refuses, with 100 as an upper
        // bound on the loop.
        for (; more < 100 && slot.checkShowLimit(); more++) {
            AdEventHub.getInstance().notifyShow(2, ad);
        }
        // One show of position 2 already happened above, so a cap of showTime leaves room for
        // showTime - 1 more.
        assertEquals(position.adHandler.showTime - 1, more);
    }

    @Test
    public void positionWithoutConfigFails() throws Exception {
        // Position 99 has no config entry, so onAdFailed is the only callback recorded.
        assertEquals("failed;", show(99, "failed;"));
    }
}
