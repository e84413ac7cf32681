/*
 * Records attribution and open events in the app's own event sink, and sends the buy attribution
 * to AppsFlyer as well. Attribution maps are turned into a JSON string. trackAttributionUrl waits
 * for the Google ad id asynchronously and only then emits active_buy with the URL and that id.
 */
package unnamed;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 打点数据的处理
 */
public class AttributionTracker2 {
    /**
     * Returns null for a null or empty map and also when JSONObject throws, so attr_url can be
     * null. Example: a map {a=1} becomes {"a":"1"}.
     */
    private static String toJson(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        String str = null;
        try {
            str = new JSONObject(map).toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return str;
    }


    public static void trackSession() {
        // Any exception from the flush is swallowed, so a missing provider or sink fails silently.
        try {
            ActivityLike.getInstance().getProvider().getEventSink().flush();
        } catch (Exception e) {

        }
    }

    public static void trackAttribution(Context ctx, Map<String, String> resultMap) {
        trackAttributionUrl(ctx, toJson(resultMap));
    }

    //获取google广告id后上传归因地址
    public static void trackAttributionUrl(final Context ctx, final String msg) {
        AdIdManager.getGaIdAsync(ctx, new AdIdManager.GaIdCallback() {
            @Override
            public void onGaId(String adId) {
                trackActiveBuyEvent(msg, ctx, adId);
            }
        });
    }

    // 自定义埋点, 归因url 和 google广告id
    private static void trackActiveBuyEvent(String msg, Context ctx, String googleAid) {
        // The same two values go into both the sampled local event and the AppsFlyer event map.
        startEvent("active_buy").putString("attr_url", msg).putString("googleaid", googleAid).sampleRandom();
        Map<String, Object> map = new HashMap<>();
        map.put("attr_url", msg);
        map.put("googleaid", googleAid);
        //上传AppsFlyer自定义事件
        AppsFlyerLib.getInstance().trackEvent(ctx, "active_buy", map);
    }

    //上传af_open 事件
    public static void trackOpen(Map<String, String> resultMap) {
        startEvent("af_open")
                .putString("attr_url", toJson(resultMap))
                .sampleRandom();
    }

    //事件包装
    private static AdLogEvent startEvent(String name) {
        return ActivityLike.getInstance().handler513(name);
    }


}
