/*
 * Holds one module's ordered list of ad unit configs, parsed from a server response or a cached
 * JSON copy, together with the time it was created. fromResponse stamps the module id and current
 * time into the response data before fromJson parses it, so the kept rawJson carries both for
 * re-parsing later. Freshness is judged from that stamped time. sortAds keeps a reordered copy,
 * which getAdList prefers over the parsed order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告排序列表
 */
public class AdOrderList {

    private int moduleId;
    private boolean expired;
    private List<AdUnitConfig> ads, sortedAds;
    /**
     * Milliseconds since epoch; 0 when the JSON had no createTime, which makes isStale true.
     */
    private long createTime;
    private JSONObject rawJson;

    private AdOrderList() {
    }

    /**
     * Returns null for a null or empty response, one lacking response_data, or a JSON error while
     * stamping; the nested object is modified in place.
     */
    static AdOrderList fromResponse(int ecpmBase, JSONObject response) {
        if (response == null || response.length() <= 0 || !response.has("response_data")) return null;
        JSONObject rawData;
        try {
            rawData = response.getJSONObject("response_data");
            rawData.put("module_id", ecpmBase);
            rawData.put("createTime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return fromJson(rawData);
    }

    static AdOrderList fromJson(JSONObject json) {
        if (json == null || json.length() <= 0) return null;
        AdLog.debug("orderList:" + json.toString());
        AdOrderList orderList = new AdOrderList();
        orderList.moduleId = json.optInt("module_id", 0);
        orderList.createTime = json.optLong("createTime", 0);
        // Without an ads key the list stays null and the order list reads as empty.
        if (json.has("ads")) {
            try {
                JSONArray ads = json.getJSONArray("ads");
                orderList.ads = new ArrayList<>();
                for (int i = 0; i < ads.length(); i++) {
                    JSONObject unit = ads.getJSONObject(i);
                    if (unit != null) {
                        AdUnitConfig ad = AdUnitConfig.parse(unit);
                        // Entries that parse to null are dropped; each kept unit gets a
                        // back-reference to this list.
                        if (ad != null) {
                            ad.setLoader(orderList);
                            orderList.ads.add(ad);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        orderList.rawJson = json;
        return orderList;
    }

    public JSONObject getRawJson() {
        return rawJson;
    }

    public int getModuleId() {
        return moduleId;
    }

    public List<AdUnitConfig> getAdList() {
        return sortedAds != null ? sortedAds : ads;
    }

    /**
     * Stale when empty or at least 15 * 60 * 1000 = 900000 ms (15 minutes) old.
     */
    boolean isStale() {
        return isEmpty() || System.currentTimeMillis() - createTime >= 15 * 60 * 1000;
    }

    public boolean isEmpty() {
        return ads == null || ads.size() == 0;
    }

    /**
     * Uses the absolute age, so a creation time ahead of the clock also counts; for example, a ttl
     * of 60000 with an age of 30000 gives true.
     */
    boolean isFresh(int ttlMillis) {
        return !isEmpty() && Math.abs(System.currentTimeMillis() - createTime) < ttlMillis;
    }

    void setExpired(boolean expired) {
        this.expired = expired;
    }

    public void sortAds(AdComparator comparator) {
        AdLog.debug("AdsAPI", "原排序：", toString());
        // With no comparator or fewer than two ads nothing changes, and any earlier sorted copy is
        // kept.
        if (comparator == null || ads == null || ads.size() <= 1) return;
        // Sorting a copy leaves the parsed order in ads intact.
        sortedAds = new ArrayList<>();
        sortedAds.addAll(ads);
        Collections.sort(sortedAds, comparator);
        AdLog.debug("AdsAPI", "重新排序：", toString());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        List<AdUnitConfig> list = getAdList();
        if (list == null) return sb.toString();
        for (AdUnitConfig ad : list) {
            // Every entry, including the last, is followed by "->".
            sb.append(ad.toString()).append("->");
        }
        return sb.toString();
    }
}
