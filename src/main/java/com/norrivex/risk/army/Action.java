/*
 * Bridges the libGDX game and Android for ads, analytics events, store and web intents, billing
 * results and device queries. Most public methods first check that the activity field is set, then
 * post a private helper to the Android UI thread with runOnUiThread, and that helper checks the
 * activity again before it acts. Results flow back to the game through the ProgressListener stored
 * by setInputListener: ad events are posted to the render thread with Gdx.app.postRunnable, and
 * billing outcomes arrive through the PayListener methods. The flags and extras maps are filled
 * once in the constructor, and the PayHelper receives this object when it is created.
 * setInputListener should run before a rewarded video is shown or a purchase completes, because
 * those paths use the callback directly.
 */
package com.norrivex.risk.army;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.android.billingclient.api.LxLYp;
import com.appsflyer.AppsFlyerLib;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.ui.Logger;
import com.prosfun.core.pay.PayListener;
import com.prosfun.core.pay.PayResult;

import java.util.List;

import org.json.JSONObject;

import unnamed.ActivationDayTracker;
import unnamed.Ad2;
import unnamed.AdError2;
import unnamed.AdIdManager;
import unnamed.AdLog;
import unnamed.AdLogEvent;
import unnamed.AdManager;
import unnamed.AbTestManager;
import unnamed.AbTestHandler;
import unnamed.ActivityLike;
import unnamed.DebugConfig;
import unnamed.EventTracker;
import unnamed.IntentUtils;
import unnamed.PayHelper;
import unnamed.PlatformService;
import unnamed.ProgressListener;
import unnamed.RewardAdListener;
import unnamed.RewardItem2;

public class Action implements EventTracker, PayListener, PlatformService {
    /**
     * Only the constructor writes to this map, and it writes just the "testmode" and "isLog" keys,
     * so getBoolean returns the caller's default for any other key.
     */
    private final ObjectMap<String, Boolean> flags = new ObjectMap<>();
    /**
     * getExtras returns this map itself, so callers read and change the same instance; it starts
     * with a network flag set to true and the locale's language code.
     */
    private final ObjectMap<String, Object> extras = new ObjectMap<>();
    AndroidLauncher activity;
    /**
     * Null until setInputListener runs; the reward-ad listener, onPaySuccess and onPayFail call it
     * without a null check, while onPurchaseList does check.
     */
    ProgressListener callback;
    /**
     * Receives this object, which implements PayListener; sendUserProperty forwards requests
     * through it.
     */
    PayHelper tracker;

    /**
     * The constructor reads the locale from the activity's resources, so the activity must be
     * non-null here, even though later calls guard against a null field.
     */
    public Action(AndroidLauncher activity) {
        this.activity = activity;
        flags.put("testmode", DebugConfig.isEnabled("testmode"));
        flags.put("isLog", AdLog.isEnabled());
        extras.put("isNetworkOK", true);
        extras.put("language", activity.getResources().getConfiguration().locale.getLanguage());
        tracker = new PayHelper(activity, this);
    }

    /**
     * Runs before each action and again inside each posted task, because the task runs later than
     * the check in the caller. It only tests the field for null and does not check whether the
     * activity is finishing.
     */
    boolean isActivityAlive() {
        if (activity == null) {
            if (AdLog.isEnabled()) AdLog.w("SnailGameSdk", "checkActivity false");
            return false;
        }
        return true;
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public boolean isInitialized() {
        return false;
    }

    @Override
    public void setInputListener(ProgressListener callback) {
        this.callback = callback;
    }

    /**
     * Starts an interstitial on the UI thread. It returns true once the task is posted, not once
     * an ad is ready or shown.
     */
    @Override
    public boolean showInterstitial() {
        if (!isActivityAlive()) {
            return false;
        }
        // The ad call runs on the Android main thread rather than on the caller's thread; the
        // return value only reflects the activity check.
        activity.runOnUiThread(()->{
            showInterstitialAd();
        });
        return true;
    }

    private void showInterstitialAd() {
        if (!isActivityAlive()) {
            return;
        }
        // Ad type 1 with both context and activity set is the same chain that showRewardAd and
        // loadVideo use.
        AdManager.getInstance().setAdType(1).setContext((Context) activity)
                .setActivity(activity).showInterstitial();
    }

    @Override
    public boolean showVideo(int eventId) {
        if (!isActivityAlive()) {
            return false;
        }
        activity.runOnUiThread(()->{
            showRewardAd(eventId);
        });
        return true;
    }

    /**
     * Maps reward-ad events onto the callback: a reward gives onFinish(eventId, "finish"), a shown
     * ad gives onSizeChanged(eventId, 0) and a closed ad gives onMeasure(eventId, 0). A failure
     * only shows a toast, so the game gets no event for it.
     */
    private void showRewardAd(int eventId) {
        if (!isActivityAlive()){
            return;
        }
        AdManager.getInstance().setAdType(1).setContext((Context) activity)
                .setActivity(activity).setRewardListener(new RewardAdListener() {
            @Override
            public void onRewarded(Ad2 ad, RewardItem2 rewardItem) {
                // postRunnable moves the listener call onto the libGDX render thread instead of
                // the thread that delivers the ad SDK callback.
                Gdx.app.postRunnable(() -> callback.onFinish(eventId, "finish"));
            }

            @Override
            public void onAdFailed(AdError2 error) {
                // A Toast must be created on the UI thread, so the failure message is posted
                // there.
                activity.runOnUiThread(() -> {
                    Toast.makeText(activity, "load video fail", Toast.LENGTH_SHORT).show();
                });
            }

            @Override
            public void onAdShown(Ad2 ad) {
                Gdx.app.postRunnable(() -> callback.onSizeChanged(eventId, 0));
            }

            @Override
            public void onAdClosed(Ad2 ad) {
                Gdx.app.postRunnable(() -> callback.onMeasure(eventId, 0));
            }
        }).showRewardVideo();
    }

    @Override
    public void logEvent(int eventType, String eventKey) {
        // The debug line is written before the activity check, so it appears even when the event
        // is then dropped.
        if (AdLog.isEnabled())
            AdLog.i("logEvent" + eventType, "eventKey=" + eventKey);
        if (!isActivityAlive()) {
            return;
        }
        activity.runOnUiThread(() -> {
            sendEvent(eventType, eventKey);
        });
    }

    // 512 and 513 select the two event channels
    private void sendEvent(int eventType, String eventKey) {
        if (!isActivityAlive()) {
            return;
        }
        // The type is compared with 512 and Overlay.CHANNEL; any other type is dropped without a
        // log or an error.
        if (eventType == 512) {
            ActivityLike.getInstance().handler512(eventKey)
                    .sampleRandom();
        } else if (eventType == Overlay.CHANNEL) {
            ActivityLike.getInstance().handler513(eventKey).
                    sampleRandom();
        }
    }

    @Override
    public void logEventValue(int eventType, String eventKey, int eventValue) {
        if (AdLog.isEnabled())
            AdLog.i("logEvent" + eventType, "eventKey=" + eventKey + "(" + eventValue + ")");
        if (!isActivityAlive()) {
            return;
        }
        activity.runOnUiThread(() -> {
            sendEvent(eventType, eventKey, eventValue);
        });
    }

    /**
     * Uses the same routing as the two-argument form and stores the single value under "eb_key1".
     */
    private void sendEvent(int eventType, String eventKey, int value) {
        if (!isActivityAlive()) {
            return;
        }
        if (eventType == 512) {
            ActivityLike.getInstance().handler512(eventKey)
                    .put("eb_key1", value)
                    .sampleRandom();
        } else if (eventType == Overlay.CHANNEL) {
            ActivityLike.getInstance().handler513(eventKey)
                    .put("eb_key1", value)
                    .sampleRandom();
        }


    }

    @Override
    public void logEventWithExtrasAndValue(int eventType, String eventKey, int eventValue, ObjectMap<String, Object> stringObjectObjectMap) {
        if (AdLog.isEnabled())
            AdLog.i("logEvent" + eventType, "eventKey=" + eventKey + "(" + eventValue + "," + stringObjectObjectMap + ")");
        if (!isActivityAlive()) {
            return;
        }
        activity.runOnUiThread(() -> {
            sendEvent(eventType, eventKey, eventValue, stringObjectObjectMap);
        });

    }

    /**
     * Puts "eb_key1" first and then copies every entry of the map into the event's params. A null
     * map throws on iteration inside the posted task, not in the public caller.
     */
    private void sendEvent(int eventType, String eventKey, int value, ObjectMap stringObjectObjectMap) {
        if (!isActivityAlive()){
            return;
        }
        if (eventType == 512) {
            AdLogEvent ahe = ActivityLike.getInstance().handler512(eventKey);
            ahe.put("eb_key1", value);
            // The raw ObjectMap is cast to String-keyed entries, and each key and value goes into
            // the params unchanged.
            for (ObjectMap.Entry<String, Object> objectEntry : (ObjectMap<String, Object>) stringObjectObjectMap) {
                ahe.getParams().put(objectEntry.key, objectEntry.value);
            }
            ahe.sampleRandom();
        } else if (eventType == Overlay.CHANNEL) {
            AdLogEvent ahe = ActivityLike.getInstance().handler513(eventKey);
            ahe.put("eb_key1", value);
            for (ObjectMap.Entry<String, Object> objectEntry : (ObjectMap<String, Object>) stringObjectObjectMap) {
                ahe.getParams().put(objectEntry.key, objectEntry.value);
            }
            ahe.sampleRandom();
        }
    }

    @Override
    public void logEventWithParams(int eventType, String eventKey, ObjectMap<String, Object> stringObjectObjectMap) {
        if (AdLog.isEnabled())
            AdLog.i("logEvent" + eventType, "eventKey=" + eventKey + "(" + stringObjectObjectMap + ")");
        if (!isActivityAlive()) {
            return;
        }
        activity.runOnUiThread(() -> {
            sendEvent(eventType, eventKey, stringObjectObjectMap);
        });

    }

    /**
     * Params-only variant: no numbered keys are set, only the map's entries are copied.
     */
    private void sendEvent(int eventType, String eventKey, ObjectMap ststringObjecObjecObjectMap) {
        if (!isActivityAlive()){
            return;
        }
        if (eventType == 512) {
            AdLogEvent ahe = ActivityLike.getInstance().handler512(eventKey);
            for (ObjectMap.Entry<String, Object> objectEntry : (ObjectMap<String, Object>) ststringObjecObjecObjectMap) {
                ahe.getParams().put(objectEntry.key, objectEntry.value);
            }
            ahe.sampleRandom();
        } else if (eventType == Overlay.CHANNEL) {
            AdLogEvent ahe = ActivityLike.getInstance().handler513(eventKey);

            for (ObjectMap.Entry<String, Object> objectEntry : (ObjectMap<String, Object>) ststringObjecObjecObjectMap) {
                ahe.getParams().put(objectEntry.key, objectEntry.value);
            }
            ahe.sampleRandom();
        }
    }

    @Override
    public void logEventValues(int eventType, String eventKey, int value1, int value2) {
        if (AdLog.isEnabled())
            AdLog.i("logEvent" + eventType, "eventKey=" + eventKey + "(" + value1 + "," + value2 + ")");
        if (!isActivityAlive()) {
            return;
        }
        activity.runOnUiThread(() -> {
            sendEvent(eventType, eventKey, value1, value2);
        });

    }

    /**
     * Two ints become the numbered keys, so (3, 7) is sent as eb_key1=3 and eb_key2=7.
     */
    private void sendEvent(int eventType, String eventKey, int value1, int value2) {
        if (!isActivityAlive()){
            return;
        }
        if (eventType == 512) {
            ActivityLike.getInstance().handler512(eventKey)
                    .put("eb_key1", value1)
                    .put("eb_key2", value2)
                    .sampleRandom();
        } else if (eventType == Overlay.CHANNEL) {
            ActivityLike.getInstance().handler513(eventKey)
                    .put("eb_key1", value1)
                    .put("eb_key2", value2)
                    .sampleRandom();
        }

    }

    @Override
    public void logEventWithLabel(int eventType, String eventKey, int value1, String value2) {
        if (AdLog.isEnabled())
            AdLog.i("logEvent" + eventType, "eventKey=" + eventKey + "(" + value1 + "," + value2 + ")");
        if (!isActivityAlive()) {
            return;
        }
        activity.runOnUiThread(() -> {
            sendEvent(eventType, eventKey, value1, value2);
        });
    }

    /**
     * Same routing as the two-int form, except the second value is stored as a string under
     * "eb_key2".
     */
    private void sendEvent(int eventType, String eventKey, int value1, String value2) {
        if (!isActivityAlive()){
            return;
        }
        if (eventType == 512) {
            ActivityLike.getInstance().handler512(eventKey)
                    .put("eb_key1", value1)
                    .put("eb_key2", value2)
                    .sampleRandom();
        } else if (eventType == Overlay.CHANNEL) {
            ActivityLike.getInstance().handler513(eventKey)
                    .put("eb_key1", value1)
                    .put("eb_key2", value2)
                    .sampleRandom();
        }

    }

    @Override
    public void logEventWithExtras(int eventType, String eventKey, int value1, int value2, ObjectMap<String, Object> stringObjectObjectMap) {
        if (AdLog.isEnabled())
            AdLog.i("logEvent" + eventType, "eventKey=" + eventKey + "(" + value1 + "," + value2 + "," + stringObjectObjectMap + ")");
        if (!isActivityAlive()) {
            return;
        }
        activity.runOnUiThread(() -> {
            sendEvent(eventType, eventKey, value1, value2, stringObjectObjectMap);
        });
    }

    /**
     * Both numbered keys are set before the map entries are copied onto the same event.
     */
    private void sendEvent(int eventType, String eventKey, int value1, int value2, ObjectMap stringObjectObjectMap) {
        if (!isActivityAlive()){
            return;
        }
        if (eventType == 512) {
            AdLogEvent ahe = ActivityLike.getInstance().handler512(eventKey);
            ahe.put("eb_key1", value1);
            ahe.put("eb_key2", value2);

            for (ObjectMap.Entry<String, Object> objectEntry : (ObjectMap<String, Object>) stringObjectObjectMap) {
                ahe.getParams().put(objectEntry.key, objectEntry.value);
            }
            ahe.sampleRandom();
        } else if (eventType == Overlay.CHANNEL) {
            AdLogEvent ahe = ActivityLike.getInstance().handler513(eventKey);
            ahe.put("eb_key1", value1);
            ahe.put("eb_key2", value2);
            for (ObjectMap.Entry<String, Object> objectEntry : (ObjectMap<String, Object>) stringObjectObjectMap) {
                ahe.getParams().put(objectEntry.key, objectEntry.value);
            }
            ahe.sampleRandom();
        }
    }

    @Override
    public void logEventFull(int eventType, String eventKey, String value1, int value2, ObjectMap<String, Object> stringObjectObjectMap) {
        if (AdLog.isEnabled())
            AdLog.i("logEvent" + eventType, "eventKey=" + eventKey + "(" + value1 + "," + value2 + "," + stringObjectObjectMap + ")");
        if (!isActivityAlive()) {
            return;
        }
        activity.runOnUiThread(() -> {
            sendEvent(eventType, eventKey,value1,value2,stringObjectObjectMap);
        });
    }

    /**
     * Here the first value is the string and the second is the int, the reverse of the
     * int-and-string form above.
     */
    private void sendEvent(int eventType, String eventKey, String value1, int value2, ObjectMap stringObjectObjectMap) {
        if (!isActivityAlive()){
            return;
        }
        if (eventType == 512) {
            AdLogEvent ahe = ActivityLike.getInstance().handler512(eventKey);
            ahe.put("eb_key1", value1);
            ahe.put("eb_key2", value2);

            for (ObjectMap.Entry<String, Object> objectEntry : (ObjectMap<String, Object>) stringObjectObjectMap) {
                ahe.getParams().put(objectEntry.key, objectEntry.value);
            }
            ahe.sampleRandom();
        } else if (eventType == Overlay.CHANNEL) {
            AdLogEvent ahe = ActivityLike.getInstance().handler513(eventKey);
            ahe.put("eb_key1", value1);
            ahe.put("eb_key2", value2);
            for (ObjectMap.Entry<String, Object> objectEntry : (ObjectMap<String, Object>) stringObjectObjectMap) {
                ahe.getParams().put(objectEntry.key, objectEntry.value);
            }
            ahe.sampleRandom();
        }
    }

    /**
     * Unlike the other log methods, this one writes no debug line before the activity check.
     */
    @Override
    public void logAppsFlyerEvent(String eventKey) {
        if (!isActivityAlive()) {
            return;
        }
        activity.runOnUiThread(() -> {
            trackAppsFlyerEvent(eventKey);;
        });
    }

    /**
     * On every call this sets the customer user ID to the device's AppsFlyer UID, then sends the
     * event with a null value map.
     */
    private void trackAppsFlyerEvent(String eventKey){
        if (AdLog.isEnabled()) AdLog.d("logAfEvent:" + eventKey
                + ", " + AppsFlyerLib.getInstance().getAppsFlyerUID(activity));
        AppsFlyerLib.getInstance().setCustomerUserId(AppsFlyerLib.getInstance().getAppsFlyerUID(activity));
        AppsFlyerLib.getInstance().trackEvent(activity, eventKey, null);
    }


    /**
     * Looks up an A/B test entry by key as a ResponseHandler and returns its value as text, for
     * example an Integer 5 becomes "5". It returns null when there is no entry or the entry has no
     * value.
     */
    @Override
    public String getString(int abKey) {
        ResponseHandler rh = AbTestManager.getInstance().getAbTest(abKey, ResponseHandler.class);
        if (rh != null && rh.getValue() != null) return rh.getValue().toString();
        return null;
    }

    /**
     * Opens a fixed web page in a VIEW intent. With no app to handle
     * the intent, startActivity throws.
     */
    @Override
    public void openPrivacyPolicy() {
        if (!isActivityAlive()) {
            return;
        }
        activity.runOnUiThread(()->{
            openWebsite();
        });
    }

    private void openWebsite(){
        if (!isActivityAlive()){
            return;
        }
        // The VIEW intent is built without a chooser, so the system picks the app that handles the
        // page.
        Uri uri = Uri.parse("https://site.example/view/app");
        Intent intent = new Intent();

        intent.setAction("android.intent.action.VIEW");

        intent.setData(uri);

        activity.startActivity(intent);
    }

    @Override
    public void openStorePage() {
        if (!isActivityAlive()) {
            return;
        }
        activity.runOnUiThread(()->{
            openMarketPage();
        });
    }

    private void openMarketPage(){
        if (!isActivityAlive()){
            return;
        }
        // Opens the market details URI for this app's own package name through IntentUtils.
        IntentUtils.openUrl(activity, "market://details?id=" + activity.getPackageName(), true);
    }

    /**
     * Returns the launcher label of the running package, or an empty string if the package lookup
     * throws.
     */
    public static String getAppName(Context context) {
        String pkg = context.getPackageName();
        try {
            return context.getPackageManager().getPackageInfo(pkg, 0).applicationInfo
                    .loadLabel(context.getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Any exception leaves "unknown". A null versionName becomes the text "null" through string
     * concatenation.
     */
    public static String getVersionName(Context context) {
        String version = "unknown";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 1);
            if (pi != null) {
                version = "" + pi.versionName;
            }
        } catch (Exception e) {
        }

        return version;
    }

    @Override
    public void sendFeedback() {
        if (!isActivityAlive()) {
            return;
        }
        activity.runOnUiThread(()->{
            sendFeedbackEmail();
        });
    }

    private void sendFeedbackEmail(){
        if (!isActivityAlive()){
            return;
        }
        try {
            // The subject joins the app name and version with no separator, then the device model
            // and advertising ID with underscores. For example, name Game and version 1.2 give
            // "Feedback_Game1.2_" followed by the model. Any Throwable is swallowed, so a failure
            // here shows nothing to the user.
            Intent data = new Intent(Intent.ACTION_SEND);
            // The message/rfc822 type limits the chooser to apps that handle email.
            data.setType("message/rfc822");
            data.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@support.example"});
            data.putExtra(Intent.EXTRA_SUBJECT,
                    "Feedback_" + getAppName(activity) + getVersionName(activity)
                            + "_" + (Build.MODEL == null ? "" : Build.MODEL)
                            + "_" + AdIdManager.getGaId(activity));
            data.putExtra(Intent.EXTRA_TEXT, "");
            activity.startActivity(Intent.createChooser(data, "Select email application."));
        } catch (Throwable t) {
        }
    }

    @Override
    public boolean getBoolean(String flag, boolean valueIfMissed) {
        // Unboxes the stored Boolean; "isLog" returns whatever AdLog.isEnabled() gave at
        // construction, even if logging changes later.
        return flags.containsKey(flag) ? flags.get(flag) : valueIfMissed;
    }

    public void cleanup() {
    }

    @Override
    public boolean hasEvent(int eventType) {
        return true;
    }

    @Override
    public void setEventBlocked(int eventType, boolean blockType) {

    }

    @Override
    public ObjectMap<String, Object> getExtras() {
        return extras;
    }

    /**
     * getString passes this class to getAbTest as the type to read; its onFailure does nothing.
     */
    public static class ResponseHandler extends AbTestHandler {
        @Override
        public void onFailure(int statusCode, JSONObject errorResponse) {
        }

    }

    private void sendUserProperty(String event){
        tracker.request(activity, event);
    }

    @Override
    public void setUserProperty(String key, String value) {
        // Forwards the key to the pay helper's request on the UI thread.
        activity.runOnUiThread(()->{
            sendUserProperty(key);
        });
    }

    @Override
    public void onPurchaseList(String status, List<LxLYp> list) {
        // Builds one Item per purchase, labelled with that purchase's haRvQ(), and delivers the
        // whole array at once. An empty list gives an empty array, and nothing is sent while no
        // callback is set.
        if (callback != null) {
            Array<ProgressListener.Item> array = new Array<>();
            for (LxLYp purchase : list) {
                ProgressListener.Item item = new ProgressListener.Item();
                item.label = purchase.haRvQ();
                array.add(item);
            }
            callback.onItems(array);
        }
    }

    @Override
    public void onPaySuccess(String status, LxLYp purchase) {
        // Passes the same haRvQ() value used for purchase-list labels to the callback's onLoad.
        callback.onLoad(purchase.haRvQ());
    }

    @Override
    public void onPayFail(String extarInfo, String sdkOrder, @Nullable LxLYp billingOrder, PayResult result) {
        // Records the failure on the Overlay.CHANNEL route under "c_inapp_buy_fail" with the
        // result's text, then logs it, shows a toast and hands the SDK order and result code to
        // the callback.
        ActivityLike.getInstance().handler513("c_inapp_buy_fail")
                .put("eb_key1", result.toString())
                .sampleRandom();

        Logger.log("\u652f\u4ed8\u5931\u8d25\uff0cresultCode\u5305\u542b\u539f\u56e0", sdkOrder, result);

        activity.runOnUiThread(()->{
            showPayFailToast();
        });
        callback.onStatus(sdkOrder, result.resultCode);
    }

    private void showPayFailToast(){
        Toast.makeText(activity, "Pay Fail", Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the app's version name; null if the package lookup fails.
     */
    @Override
    public String getVersionName() {
        String versionName = null;
        PackageManager pm = activity.getPackageManager();
        try {
            versionName = pm.getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    public void loadVideo() {
        if (!isActivityAlive()) {
            return;
        }
        activity.runOnUiThread(() -> {
            // Only preloads a reward video with the same ad chain as showRewardAd; no listener is
            // attached, so loading raises no callback events.
            AdManager.getInstance().setAdType(1).setContext((Context) activity)
                    .setActivity(activity).loadRewardVideo();
        });
    }

    /**
     * This bridge places no banner ad, so the layout never has to make room for one.
     */
    @Override
    public boolean isBannerShown() {
        return false;
    }

    @Override
    public boolean isNoticeOn() {
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns false when the notification service is unavailable.
        return nm != null && nm.areNotificationsEnabled();
    }

    /**
     * Taller than 16:9, measured on the longer side of the display.
     */
    @Override
    public boolean isTallScreen() {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Using the max and min sides makes the answer the same in portrait and landscape. For
        // example, 2340 by 1080 gives 2.17, which is above 1.788, so the result is true. 1920 by
        // 1080 gives 1.778, which is below that limit, so an exact 16:9 display is not tall.
        float longSide = Math.max(dm.widthPixels, dm.heightPixels);
        float shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        // The shortSide check avoids a division by zero when the metrics report a zero dimension.
        return shortSide > 0 && longSide / shortSide > 16f / 9f + 0.01f;
    }

    @Override
    public boolean isLandscape() {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public boolean isNewbie() {
        // Returns true only when ActivationDayTracker reports day index 1 for the current time.
        return ActivationDayTracker.getDayIndex(activity, System.currentTimeMillis()) == 1;
    }

}
