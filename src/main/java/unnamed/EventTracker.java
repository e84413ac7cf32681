/*
 * Declares the platform services the game calls: analytics events with optional values, labels and
 * extra maps, user properties, remote booleans and strings, interstitial and rewarded video ads,
 * store, feedback and privacy pages, and queries about screen shape, orientation, debug mode and
 * notifications. isLoaded is the only method with a body and answers with hasEvent for the same
 * type.
 */
package unnamed;

import com.badlogic.gdx.utils.ObjectMap;

public interface EventTracker {

    boolean isInitialized();

    void openStorePage();

    ObjectMap<String, Object> getExtras();

    void sendFeedback();

    void setInputListener(ProgressListener progressListener);

    void logAppsFlyerEvent(String eventKey);

    void setUserProperty(String propertyCode, String propertyValue);

    boolean getBoolean(String codeMap, boolean defValue);

    boolean hasEvent(int type);

    /**
     * The logEvent variants share a type and event name and differ only in the value, second
     * value, label, screen name and extra map they add.
     */
    void logEvent(int type, String event);

    void logEventValue(int type, String event, int value);

    void logEventWithExtrasAndValue(int type, String event, int value, ObjectMap<String, Object> params);

    void logEventWithLabel(int type, String event, int value, String label);

    void logEventValues(int type, String event, int value, int another);

    void logEventWithExtras(int type, String event, int value, int another, ObjectMap<String, Object> params);

    void logEventWithParams(int type, String event, ObjectMap<String, Object> params);

    void logEventFull(int type, String event, String screenName, int levelVal, ObjectMap<String, Object> params);

    void openPrivacyPolicy();

    String getString(int keyType);

    boolean showInterstitial();

    boolean showVideo(int point);

    String getVersionName();

    boolean isDebug();

    /** Preloads a rewarded video. */
    void loadVideo();

    boolean isBannerShown();

    /** Whether the system lets the app post notifications. */
    boolean isNoticeOn();

    boolean isTallScreen();

    boolean isLandscape();

    /** True on the player's first day since the app was first started. */
    boolean isNewbie();

    /**
     * Gives the same result as hasEvent for the same type.
     */
    default boolean isLoaded(int type) {
        return hasEvent(type);
    }
}
