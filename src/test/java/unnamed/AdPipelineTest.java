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

/** Ad positions through AdManager: the order server on loopback names the unit, the stand-in networks show it. */
@RunWith(RobolectricTestRunner.class)
public class AdPipelineTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        PlatformFixture.start(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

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

    @Test
    public void interstitialAndBannerPositionsShow() throws Exception {
        assertTrue(show(2, "shown;").startsWith("shown;"));
        assertTrue(show(3, "shown;").startsWith("shown;"));
    }

    @Test
    public void positionWithoutUnitOrConfigFails() throws Exception {
        assertEquals("failed;", show(4, "failed;"));
        assertEquals("failed;", show(99, "failed;"));
    }

    @Test
    public void dailyLimitAndIntervalStopShows() throws Exception {
        AdPosition position = AdcConfig.getInstance().getPosition(5);
        AdSlotManager slot = new AdSlotManager(position);
        assertTrue(slot.checkShowLimit() && slot.checkIntervalOk());
        Ad2 ad = new Ad2(null, null, null, 0);
        AdEventHub.getInstance().notifyShow(5, ad);
        assertTrue(slot.checkShowLimit());
        AdEventHub.getInstance().notifyShow(5, ad);
        assertFalse(slot.checkShowLimit());
        assertTrue(slot.checkIntervalOk());
        AdEventHub.getInstance().notifyClose(5, ad);
        assertFalse(slot.checkIntervalOk());
    }
}
