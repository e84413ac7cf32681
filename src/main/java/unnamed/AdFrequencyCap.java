/*
 * Keeps ad display statistics for one position in a preferences file named "Adc_position_" plus
 * the position. The constructor also registers the object with CapRegistry. Display callbacks
 * update the last ad unit id and today's show count; dismiss and close callbacks update the last
 * ad unit id and the dismissal time. Every change is committed to preferences at once.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Calendar;

public class AdFrequencyCap extends AdCapBase {
    private long lastDismissTime;
    private String lastAdUnitId;

    private int lastShowDay;
    private int todayShowTimes;
    AutoApplyPreferences prefs;

    public AdFrequencyCap(int position) {
        CapRegistry.getInstance().register(position, this);
        prefs = PreferenceCache.getPreferences(AdManager.getContext(),
                "Adc_position_" + position);
        lastAdUnitId = prefs.getString("last_show_ad_unitid", "");
        lastDismissTime = prefs.getLong("last_ad_dismiss_time", 0L);
        lastShowDay = prefs.getInt("last_show_date", 0);
        todayShowTimes = prefs.getInt("today_show_times", 0);
    }

    public long getLastDismissTime() {
        return lastDismissTime;
    }

    public String getLastAdUnitId() {
        return lastAdUnitId;
    }

    private void setLastAdUnitId(String adUnitId) {
        // Skips the write when the id is unchanged; TextUtils.equals treats two nulls as equal.
        if (TextUtils.equals(adUnitId, lastAdUnitId)) {
            return;
        }
        lastAdUnitId = adUnitId;
        prefs.putString("last_show_ad_unitid", lastAdUnitId).commit();
    }

    private void recordShow() {
        // Days are compared by day of year only: a last show on day 40 and a new one on day 41
        // restart the count at 1.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (day == lastShowDay) {
            setTodayShowTimes(todayShowTimes + 1);
        } else {
            lastShowDay = day;
            prefs.putInt("last_show_date", lastShowDay).commit();
            setTodayShowTimes(1);
        }
    }

    private void setTodayShowTimes(int showTimes) {
        todayShowTimes = showTimes;
        prefs.putInt("today_show_times", todayShowTimes).commit();
    }

    public int getTodayShowTimes() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // Only the stored date moves here; lastShowDay changes in recordShow, which then starts
        // the count at 1.
        if (day != lastShowDay) {//记录成今日已展示0次
            prefs.putInt("last_show_date", day).commit();
            setTodayShowTimes(0);
        }
        return todayShowTimes;
    }

    private void recordDismiss() {
        lastDismissTime = System.currentTimeMillis();
        prefs.putLong("last_ad_dismiss_time", lastDismissTime).commit();
    }

    @Override
    public void onAdDisplayed(Ad2 ad) {
        setLastAdUnitId(ad.getAdUnitId());
        recordShow();
    }

    @Override
    public void onAdDismissed(Ad2 ad) {
        setLastAdUnitId(ad.getAdUnitId());
        recordDismiss();
    }

    /**
     * Closing a rewarded ad counts as a dismissal, whatever the reward.
     */
    @Override
    public void onAdClosed(Ad2 ad, RewardItem2 reward) {
        setLastAdUnitId(ad.getAdUnitId());
        recordDismiss();
    }
}
