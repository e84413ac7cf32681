/*
 * Keeps an in-memory copy of the attribution fields and buy stage behind one lock, loaded from
 * preferences when the singleton is built. Setters only change the copy; nothing reaches storage
 * until flush, and refresh drops any unsaved change by reloading. flush writes every field,
 * applies, then tells Attribution listeners, which run on the flushing thread while this store's
 * lock is still held.
 */
package unnamed;

import android.content.Context;

/**
 * The install attribution (source, campaign, ad set, ...) and which buy stage the user reached,
 * kept in the "attribution" preferences; setters change the values held, flush saves them,
 * refresh reads them back.
 */
public class AttributionStore {
    private static AttributionStore instance;
    private final AutoApplyPreferences prefs;
    private String source, campaign, adset, creative, keyword, agency, region, extra;
    private int buyStage;

    private AttributionStore(Context context) {
        prefs = PreferenceCache.getPreferences(context, "attribution");
        // Loading here means the getters return stored values right away; absent keys read as
        // empty strings and stage 0.
        refresh();
    }

    public static synchronized AttributionStore getInstance(Context context) {
        if (instance == null) {
            instance = new AttributionStore(context);
        }
        return instance;
    }

    public synchronized void refresh() {
        source = prefs.getString("source", "");
        campaign = prefs.getString("campaign", "");
        adset = prefs.getString("adset", "");
        creative = prefs.getString("creative", "");
        keyword = prefs.getString("keyword", "");
        agency = prefs.getString("agency", "");
        region = prefs.getString("region", "");
        extra = prefs.getString("extra", "");
        buyStage = prefs.getInt("buy_stage", 0);
    }

    public synchronized void flush() {
        prefs.putString("source", source);
        prefs.putString("campaign", campaign);
        prefs.putString("adset", adset);
        prefs.putString("creative", creative);
        prefs.putString("keyword", keyword);
        prefs.putString("agency", agency);
        prefs.putString("region", region);
        prefs.putString("extra", extra);
        prefs.putInt("buy_stage", buyStage);
        prefs.applyChanges();
        // Notified after applying, so listeners reading through Attribution see the values just
        // saved.
        Attribution.notifyChanged();
    }

    public synchronized String getSource() { return source; }
    public synchronized String getCampaign() { return campaign; }
    public synchronized String getAdset() { return adset; }
    public synchronized String getCreative() { return creative; }
    public synchronized String getKeyword() { return keyword; }
    public synchronized String getAgency() { return agency; }
    public synchronized String getRegion() { return region; }
    public synchronized String getExtra() { return extra; }

    public synchronized void setSource(String v) { source = v; }
    public synchronized void setCampaign(String v) { campaign = v; }
    public synchronized void setAdset(String v) { adset = v; }
    public synchronized void setCreative(String v) { creative = v; }
    public synchronized void setKeyword(String v) { keyword = v; }
    public synchronized void setAgency(String v) { agency = v; }
    public synchronized void setRegion(String v) { region = v; }
    public synchronized void setExtra(String v) { extra = v; }

    // buy stages: 1 first, 2 second, 3 third, 4 fourth
    public synchronized boolean isFirstBuyUser() { return buyStage >= 1; }
    /**
     * Unlike the first-buy check, which is true for any stage of 1 or more, these match one stage
     * exactly: stage 3 answers true only to isThirdBuyUser and isFirstBuyUser.
     */
    public synchronized boolean isSecondBuyUser() { return buyStage == 2; }
    public synchronized boolean isThirdBuyUser() { return buyStage == 3; }
    public synchronized boolean isFourthBuyUser() { return buyStage == 4; }

    public synchronized void setFirstBuyUser(boolean on) {
        // Only raises 0 to 1, so a user at stage 3 stays at 3 when set true.
        if (on && buyStage < 1) buyStage = 1;
        // Turning it off clears any stage back to 0.
        if (!on) buyStage = 0;
    }

    /**
     * These overwrite the stage outright, so calling setSecondBuyUser at stage 4 moves it down to
     * 2.
     */
    public synchronized void setSecondBuyUser() { buyStage = 2; }
    public synchronized void setThirdBuyUser() { buyStage = 3; }
    public synchronized void setFourthBuyUser() { buyStage = 4; }
}
