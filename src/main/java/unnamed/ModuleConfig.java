/*
 * Reads one module's ad settings from a JSON object into public fields, using each field's initial
 * value as the fallback when a key is missing. The constructor does all the work. It copies the
 * scalar options and lowercases the load_by trigger names into a set that the isLoadBy methods
 * query. It turns the support and unsupport name arrays into AdNetwork sets through parseNetworks.
 * When support is present, it calls buildTimeouts to fill an RrdSettings with labels and timeouts.
 * Nothing is re-parsed after construction.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModuleConfig {

    /**
     * Kept only so toString can print the source JSON; stays null when the constructor receives
     * null.
     */
    private JSONObject data;
    public int serverId = -1;
    public int moduleId = -1;

    /**
     * Defaults to true when the key is missing, but stays false when the constructor receives
     * null, because the early return skips this assignment.
     */
    private boolean adSwitch;
    public boolean resort = false;
    public int resortTime = 5;
    public int retryTimes;

    public int showTime = -1;
    public int splitTime = -1;
    public boolean reward;
    public boolean banner;
    public boolean full;
    /**
     * Timeouts use -1 to mean unset; buildTimeouts applies only values above zero.
     */
    public int timeOut = -1;
    public int timeOutFb = -1;
    public int timeOutAdmob = -1;
    public int timeOutUnity = -1;
    public int timeOutApplovin = -1;

    public boolean noCache;
    public int adType = -1;
    public String placement = "";
    public int unitType = -1;
    /**
     * Holds lowercased trigger names; null when load_by is absent, and empty when it is present
     * but empty or not an array.
     */
    private Set<String> loadBy;

    /**
     * Left null unless the JSON has a support key, since buildTimeouts is only called in that
     * case.
     */
    public RrdSettings timeouts;
    public Set<AdNetwork> support;
    public Set<AdNetwork> unsupport;

    public ModuleConfig(final JSONObject data) {
        // A null object leaves every field at its declared default.
        if (data == null) {
            return;
        }
        this.data = data;

        this.serverId = data.optInt("serverId", serverId);
        this.moduleId = data.optInt("moduleId", moduleId);
        this.adSwitch = data.optBoolean("adSwitch", true);
        this.resort = data.optBoolean("resort", resort);
        this.resortTime = data.optInt("resort_time", resortTime);
        this.retryTimes = data.optInt("retry_times", retryTimes);
        this.showTime = data.optInt("show_time", showTime);
        this.splitTime = data.optInt("split_time", splitTime);
        this.reward = data.optBoolean("reward", reward);
        this.banner = data.optBoolean("banner", banner);
        this.full = data.optBoolean("full", full);
        // These read fixed -1 defaults, so a missing key leaves the timeout unset.
        this.timeOut = data.optInt("timeOut", -1);
        this.timeOutFb = data.optInt("timeOut_fb", -1);
        this.timeOutAdmob = data.optInt("timeOut_admob", -1);
        this.timeOutUnity = data.optInt("timeOut_unity", -1);
        this.timeOutApplovin = data.optInt("timeOut_applovin", -1);
        this.full = data.optBoolean("full", full);
        this.noCache = data.optBoolean("noCache", false);
        this.adType = data.optInt("adType", adType);
        this.placement = data.optString("placement", placement);
        this.unitType = data.optInt("unitType", unitType);

        // Null or blank entries are dropped and the rest lowercased, so "Init" and "INIT" both
        // satisfy isLoadByInit.
        if (data.has("load_by")) {
            this.loadBy = new HashSet<>();
            final JSONArray loadByData = data.optJSONArray("load_by");
            if (loadByData != null && loadByData.length() > 0) {
                for (int i = 0; i < loadByData.length(); i++) {
                    final String item = loadByData.optString(i, null);
                    if (!TextUtils.isEmpty(item)) {
                        this.loadBy.add(item.toLowerCase());
                    }
                }
            }
        }

        if (data.has("support")) {
            this.support = parseNetworks(data.optJSONArray("support"));
        }

        if (data.has("unsupport")) {
            this.unsupport = parseNetworks(data.optJSONArray("unsupport"));
        }

        // Runs after the timeOut fields are read above, because buildTimeouts copies them into the
        // settings.
        if (data.has("support")) {
            this.buildTimeouts(data.optJSONArray("support"));
        }
    }

    public boolean getAdSwitch() {
        return this.adSwitch;
    }

    public boolean getResort()
    {
        return this.resort;
    }

    /**
     * Returns null for a null or empty array. Group keywords (fb, admob, mopub, unity, upltv,
     * applovin, mtg), matched case-insensitively, add a whole network family. Any other name goes
     * through AdNetwork.fromName and is kept unless it resolves to unknown. For example, ["Fb",
     * ""] yields the set from getFbNetworks, and the empty entry is skipped.
     */
    private Set<AdNetwork> parseNetworks(final JSONArray data) {
        if (data == null || data.length() <= 0) {
            return null;
        }

        final Set<AdNetwork> unsupport = new HashSet<>();
        for (int i = 0; i < data.length(); i++) {
            final String supportItem = data.optString(i, null);
            if (!TextUtils.isEmpty(supportItem)) {
                if (supportItem.equalsIgnoreCase("fb")) {
                    unsupport.addAll(AdNetwork.getFbNetworks());
                } else if (supportItem.equalsIgnoreCase("ADMOB")) {
                    unsupport.addAll(AdNetwork.getAdmobNetworks());
                } else if (supportItem.equalsIgnoreCase("MOPUB")) {
                    unsupport.addAll(AdNetwork.getMopubNetworks());
                } else if (supportItem.equalsIgnoreCase("UNITY")) {
                    unsupport.addAll(AdNetwork.getUnityNetworks());
                } else if (supportItem.equalsIgnoreCase("UPLTV")) {
                    unsupport.addAll(AdNetwork.getUpltvNetworks());
                } else if (supportItem.equalsIgnoreCase("APPLOVIN")) {
                    unsupport.addAll(AdNetwork.getApplovinNetworks());
                } else if (supportItem.equalsIgnoreCase("MTG")) {
                    unsupport.addAll(AdNetwork.getMtgNetworks());
                } else {
                    final AdNetwork network = AdNetwork.fromName(supportItem);
                    if (network != AdNetwork.unknown) {
                        unsupport.add(network);
                    }
                }
            }
        }
        return unsupport;
    }

    /**
     * Labels each support entry that fromName resolves to a known network, keeping the entry's
     * original spelling as the label; unresolved names get no label.
     */
    private void buildTimeouts(final JSONArray data) {
        this.timeouts = new RrdSettings();
        if (data != null && data.length() > 0) {
            for (int i = 0; i < data.length(); i++) {
                final String item = data.optString(i, null);
                if (!TextUtils.isEmpty(item)) {
                    final AdNetwork network = AdNetwork.fromName(item);
                    if (network != AdNetwork.unknown) {
                        this.timeouts.setLabel(network, item);
                    }
                }
            }
        }
        // The general timeout is applied to every AdNetwork first, and the per-family timeouts
        // after it, so a family value is set last for its networks. With timeOut 5000 and
        // timeOutFb 3000, fb networks get 5000 and then 3000.
        if (this.timeOut > 0) {
            for (final AdNetwork network : AdNetwork.values()) {
                this.timeouts.setTimeout(network, this.timeOut);
            }
        }
        if (this.timeOutFb > 0) {
            for (final AdNetwork network : AdNetwork.getFbNetworks()) {
                this.timeouts.setTimeout(network, this.timeOutFb);
            }
        }
        if (this.timeOutAdmob > 0) {
            for (final AdNetwork network : AdNetwork.getAdmobNetworks()) {
                this.timeouts.setTimeout(network, this.timeOutAdmob);
            }
        }
        if (this.timeOutUnity > 0) {
            for (final AdNetwork network : AdNetwork.getUnityNetworks()) {
                this.timeouts.setTimeout(network, this.timeOutUnity);
            }
        }
        if (this.timeOutApplovin > 0) {
            for (final AdNetwork network : AdNetwork.getApplovinNetworks()) {
                this.timeouts.setTimeout(network, this.timeOutApplovin);
            }
        }
    }

    @Override
    public String toString() {
        // Prints "module:empty-data" when the config was built from null.
        return "module:" + (data == null ? "empty-data" : data.toString());
    }

    /**
     * This and the other three load_by checks return false when load_by was absent or held no
     * matching name.
     */
    public boolean isLoadByInit() {
        return loadBy != null && loadBy.contains("init");
    }

    public boolean isLoadByAdFinish() {
        return loadBy != null && loadBy.contains("ad_finish");
    }

    public boolean isLoadByAdClick() {
        return loadBy != null && loadBy.contains("ad_click");
    }

    public boolean isLoadByAdClose() {
        return loadBy != null && loadBy.contains("ad_close");
    }
}
