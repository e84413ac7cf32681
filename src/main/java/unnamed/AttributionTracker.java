/*
 * Keeps one process-wide set of install-attribution values (source, campaign, adset and so on)
 * and, based on the source string, picks which purchase-tier flag to record in AttributionStore.
 * On the first getInstance call, the constructor queues a disk-IO task that reloads the fields
 * from the store and runs dispatchBySource, so the fields are written from that background task as
 * well as through the public setters. dispatchBySource sorts the source into one of three groups
 * and calls handleFirstBuy, handleSecondBuy or handleThirdBuy. Each handler checks flags already
 * in the store; when it goes ahead, it sets its flag and copies the current fields into the store
 * through applyParams. handleFourthBuy follows the same pattern but is not called from
 * dispatchBySource.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public class AttributionTracker 
{
    /**
     * Single shared instance, built on the first getInstance call and never cleared by this class.
     */
    static AttributionTracker instance;

    /**
     * Every string field starts as the empty string rather than null; reset returns all of them to
     * that state except region.
     */
    String source = "";
    String medium = "";
    String campaign = "";
    String adset = "";
    String creative = "";
    String keyword = "";
    String agency = "";
    String region = "";
    String extra = "";
    /**
     * Set by handleSecondBuy when the stored source was a null placeholder and the incoming source
     * differs; it lets an existing second-tier record be written again.
     */
    boolean nullChanged;
    /**
     * Follows the store's first-buy flag: reset reloads it from the store, and handleFirstBuy sets
     * it to true.
     */
    boolean ready;
    AttributionStore attributionStore;

    /**
     * The context is used only when the instance is first built; later calls ignore their
     * argument.
     */
    public static AttributionTracker getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new AttributionTracker(context);
        }
        return instance;
    }

    private AttributionTracker(Context context)
    {
        attributionStore = AttributionStore.getInstance(context);

        // The store read and the dispatch run off the calling thread, so isReady and the getters
        // can still return the initial empty values right after getInstance returns.
        ThreadUtils.runOnDiskIo(() -> reportAttribution());
    }

    private void reportAttribution()
    {
        // reset must come first: it clears stale fields and reloads ready before the stored values
        // are copied back in. Medium and region are not loaded here, so medium stays empty and
        // region keeps whatever it already held.
        reset()
                .setSource(attributionStore.getSource())
                .setCampaign(attributionStore.getCampaign())
                .setAdset(attributionStore.getAdset())
                .setCreative(attributionStore.getCreative())
                .setKeyword(attributionStore.getKeyword())
                .setAgency(attributionStore.getAgency())
                .setExtra(attributionStore.getExtra());

        // Dispatching the stored source again usually finds the matching tier flag already set, so
        // nothing is written; for example, a stored "fb" with the first-buy flag set makes
        // handleFirstBuy log and return false.
        dispatchBySource();
    }

    public boolean isReady()
    {
        return ready;
    }

    /**
     * Setters store the value as given, including null, and return this so calls can be chained as
     * in reportAttribution.
     */
    public AttributionTracker setSource(String source)
    {
        this.source = source;
        return this;
    }

    public AttributionTracker setMedium(String medium)
    {
        this.medium = medium;
        return this;
    }

    public AttributionTracker setCampaign(String campain)
    {
        this.campaign = campain;
        return this;
    }

    public AttributionTracker setAdset(String adset)
    {
        this.adset = adset;
        return this;
    }

    public AttributionTracker setCreative(String creative)
    {
        this.creative = creative;
        return this;
    }

    public AttributionTracker setKeyword(String keyword)
    {
        this.keyword = keyword;
        return this;
    }

    public AttributionTracker setAgency(String agency)
    {
        this.agency = agency;
        return this;
    }

    public AttributionTracker setExtra(String extra)
    {
        this.extra = extra;
        return this;
    }

    public AttributionTracker setNullChanged(boolean nullChanged)
    {
        this.nullChanged = nullChanged;
        return this;
    }

    public AttributionTracker setRegion(String region)
    {
        this.region = region;
        return this;
    }

    /**
     * Clears the attribution fields and nullChanged but leaves region untouched, then resyncs
     * ready with the store's first-buy flag.
     */
    public AttributionTracker reset()
    {
        source = "";
        medium = "";
        campaign = "";
        adset = "";
        creative = "";
        keyword = "";
        agency = "";
        extra = "";
        nullChanged = false;
        ready = attributionStore.isFirstBuyUser();
        return this;
    }

    /**
     * Records the first-tier flag at most once. If the store already has it, nothing is written
     * and false is returned; otherwise the flag, ready and all current fields are saved and true
     * is returned.
     */
    public boolean handleFirstBuy()
    {
        if (attributionStore.isFirstBuyUser())
        {
            if (AdLog.isEnabled())
            {
                AdLog.log("FromAPI", "no need，secondBuyUserIfNeed:"+ source, "--last:"+ attributionStore.getSource());
            }
            return false;
        }
        if (AdLog.isEnabled())
        {
            AdLog.log("FromAPI", "fristBuyUser:"+ source, "--last:"+ attributionStore.getSource());
        }
        attributionStore.setFirstBuyUser(true);
        ready = true;
        applyParams();
        return true;
    }

    public boolean handleSecondBuy()
    {
        String oldSource = attributionStore.getSource();
        // A stored source of "af_null" or "null" counts as a placeholder. A different incoming
        // source, such as "organic", sets nullChanged and lets the second-tier record below be
        // rewritten even though it already exists.
        if ((TextUtils.equals(oldSource, "af_null") || TextUtils.equals(oldSource, "null")) && !TextUtils.equals(source, oldSource))
        {
            nullChanged = true;
            if (AdLog.isEnabled())
            {
                AdLog.log("FromAPI", "change:"+ oldSource, "--last:"+ attributionStore.getSource());
            }
        }

        // Without a placeholder change, an existing second-tier flag blocks any further write.
        if (attributionStore.isSecondBuyUser() && !nullChanged)
        {
            if (AdLog.isEnabled())
            {
                AdLog.log("FromAPI", "no need,secondBuyUserIfNeed:"+ oldSource, "--last:"+ attributionStore.getSource());
            }
            return false;
        }
        if (AdLog.isEnabled())
        {
            AdLog.log("FromAPI", "secondBuyUser:"+ oldSource, "--last:"+ attributionStore.getSource());
        }
        attributionStore.setSecondBuyUser();
        applyParams();
        return true;
    }

    public boolean handleThirdBuy()
    {
        // The third-tier flag is written only when neither the second- nor the third-tier flag is
        // set; an existing first-tier flag does not block it.
        if (attributionStore.isSecondBuyUser() || attributionStore.isThirdBuyUser())
        {
            if (AdLog.isEnabled())
            {
                AdLog.log("FromAPI", "no need,ThirdBuyUserIfNeed:"+ source, "--last:"+ attributionStore.getSource());
            }
            return false;
        }
        if (AdLog.isEnabled())
        {
            AdLog.log("FromAPI", "ThirdBuyUser:"+ source, "--last:"+ attributionStore.getSource());
        }
        attributionStore.setThirdBuyUser();
        applyParams();
        return true;
    }

    public boolean handleFourthBuy()
    {
        // Skipped if the second-, third- or fourth-tier flag is already set; the first-tier flag
        // does not block it.
        if (attributionStore.isSecondBuyUser() || attributionStore.isThirdBuyUser() || attributionStore.isFourthBuyUser())
        {
            if (AdLog.isEnabled())
            {
                AdLog.log("FromAPI", "no need,FourthBuyUserIfNeed:"+ source, "--last:"+ attributionStore.getSource());
            }
            return false;
        }
        if (AdLog.isEnabled())
        {
            AdLog.log("FromAPI", "FourthBuyUser:"+ source, "--last:"+ attributionStore.getSource());
        }
        attributionStore.setFourthBuyUser();
        applyParams();
        return true;
    }

    /**
     * Copies the in-memory fields into the store. Medium itself is not stored; it only serves as a
     * fallback source for the campaign.
     */
    private void applyParams()
    {
        attributionStore.setSource(source);
        attributionStore.setAdset(adset);
        attributionStore.setCreative(creative);
        attributionStore.setKeyword(keyword);
        attributionStore.setAgency(agency);
        attributionStore.setRegion(region);
        attributionStore.setExtra(extra);
        // When no campaign was set, the utm_campaign value is taken from medium. If none is found,
        // campaign becomes null and the stored campaign is left unchanged.
        if (TextUtils.isEmpty(campaign))
        {
            campaign = extractUtmCampaign(medium);
        }
        if (campaign != null)
        {
            attributionStore.setCampaign(campaign);
        }
    }

    public void refreshStore()
    {
        attributionStore.refresh();
    }

    public void flushStore()
    {
        attributionStore.flush();
    }

    /**
     * An empty source does nothing. Paid-channel names go to the first tier, organic or
     * placeholder names go to the second tier, and any other non-empty source goes to the third.
     * Every branch clears medium before its handler runs.
     */
    public void dispatchBySource()
    {
        if (TextUtils.isEmpty(source)) return;
        switch (source)
        {
            case "fb":
            case "adwords":
            case "gp_af":
            case "apk":
            case "ga_s2s":
                setMedium("");
                handleFirstBuy();
                break;
            case "unknown":
            case "af_null":
            case "null":
            case "other":
            case "af_other":
            case "af_free":
            case "organic":
            case "self_buy":
            case "self_other":
                setMedium("");
                handleSecondBuy();
                break;
            default:
                setMedium("");
                handleThirdBuy();
                break;
        }
    }

    /**
     * Splits medium on '&' and, from the first piece containing "utm_campaign" that has text after
     * '=', returns that text. Only index 1 of the '=' split is used, so
     * "a=b&utm_campaign=spring=1" yields "spring". A piece with nothing after '=' is skipped, and
     * null is returned when no piece matches.
     */
    private static String extractUtmCampaign(String medium)
    {
        if (!TextUtils.isEmpty(medium))
        {
            String[] mediumSplit;
            for (String line : medium.split("&"))
            {
                if (line != null && line.contains("utm_campaign"))
                {
                    mediumSplit = line.split("=");
                    if (mediumSplit.length > 1) return mediumSplit[1];
                }
            }
        }
        return null;
    }

    public String getSource()
    {
        return source;
    }

    public String getCampaign()
    {
        return campaign;
    }
}
