/*
 * Builds analytics events for an ad's life: load, request, show, click, close and reward, each
 * tagged with the slot's module, position and configure ids plus unit, style and source. Events
 * come from the ActivityLike singleton. The two load outcomes use its persistent kind and are
 * submitted at once through sampleRandom, while every other method returns the filled event and
 * leaves submitting to the caller. Show and click also update the ExposureTracker ad counter.
 * Styles for sub-network ads pass through resolveStyle, which falls back to the network's own
 * style.
 */
package unnamed;

import android.text.TextUtils;

public class AdEventLogger {

    /**
     * Plain events, handed back unsent by the public log methods below.
     */
    private static AdLogEvent newEvent(String name) {
        return ActivityLike.getInstance().handler217(name);
    }

    /**
     * Persistent events, used only by the two load-outcome methods, which submit them at once.
     */
    private static AdLogEvent newPersistentEvent(String name) {
        return ActivityLike.getInstance().handler218(name);
    }

    /**
     * Synchronized on the class together with logLoadSuccess; records the error code, its text and
     * how long the load session ran, then submits via sampleRandom.
     */
    public static synchronized void logLoadFail(AdSlotInfo tagInfo, LoadSession item, AdError2 error) {
        newPersistentEvent("ad_load_fail")
                .putNumber("module_id", tagInfo.getModuleId())
                .putNumber("position_id", tagInfo.getPositionId())
                .putNumber("configure_id", tagInfo.getConfigureId())
                .putNumber("user_trace_id", tagInfo.getUserTraceId())
                .putNumber("error_code", error.getErrorCode())
                .putString("msg", error.toString())
                .putNumber("consume_time", item.getElapsedMillis())
                .sampleRandom();
    }

    /**
     * Starts from the configured unit's style and source, so ad_style reflects configuration
     * unless it is replaced below.
     */
    public static synchronized void logLoadSuccess(AdSlotInfo tagInfo, LoadSession timer, Ad2 ad2) {
        AdLogEvent event = newPersistentEvent("ad_load_suc")
                .putNumber("module_id", tagInfo.getModuleId())
                .putNumber("position_id", tagInfo.getPositionId())
                .putNumber("configure_id", tagInfo.getConfigureId())
                .putNumber("user_trace_id", tagInfo.getUserTraceId())
                .putNumber("ad_index", timer.getIndex())
                .putString("ads_unit_id", ad2.getAdUnit().getUnitId())
                .putString("ad_style", ad2.getAdUnit().getStyle().getStyle())
                .putNumber("ads_source", ad2.getAdUnit().getStyle().getSource())
                .putNumber("consume_time", timer.getElapsedMillis());
        // hasFixedStyle true keeps the configured style; otherwise resolveStyle picks the
        // sub-network's style or the network default.
        if(!ad2.hasFixedStyle()) event.putString("ad_style", resolveStyle(ad2.getAdNetwork(), ad2.getResult().getSubNetwork())); // 使用实际加载的广告的style
        // Submitting here is why this method returns nothing to the caller.
        event.sampleRandom();
    }

    /**
     * Uses the sub-network's resolved style; for example, an unknown or empty sub-style falls back
     * to network.getStyle().
     */
    public static AdLogEvent logRequest(AdSlotInfo tagInfo, AdNetwork network, String unitId, Object adSourceSub) {
        return buildRequest(tagInfo, network, unitId, resolveStyle(network, adSourceSub));
    }

    /**
     * Skips resolution and takes the network's default style directly.
     */
    public static AdLogEvent logRequest(AdSlotInfo tagInfo, AdNetwork network, String unitId) {
        return buildRequest(tagInfo, network, unitId, network.getStyle());
    }

    /**
     * Shared body of both logRequest overloads; the event is returned unsent.
     */
    private static AdLogEvent buildRequest(AdSlotInfo tagInfo, AdNetwork network, String unitId, String adStyle) {
        return newEvent("ad_request")
                .putNumber("module_id", tagInfo.getModuleId())
                .putNumber("position_id", tagInfo.getPositionId())
                .putNumber("configure_id", tagInfo.getConfigureId())
                .putNumber("user_trace_id", tagInfo.getConfigureId())
                .putString("ads_unit_id", unitId)
                .putString("ads_style", adStyle)
                .putNumber("ads_source", network.getSource());
    }

    /**
     * Unlike the retry and fail events, consume_time is always written here, even when time is 0,
     * and the style is the network's default.
     */
    public static AdLogEvent logRequestOut(AdSlotInfo tagInfo, String unitId, AdNetwork adNetwork, long time) {
        return newEvent("ad_request_out")
                .putNumber("module_id", tagInfo.getModuleId())
                .putNumber("position_id", tagInfo.getPositionId())
                .putNumber("configure_id", tagInfo.getConfigureId())
                .putNumber("user_trace_id", tagInfo.getConfigureId())
                .putString("ads_unit_id", unitId)
                .putNumber("consume_time", time)
                .putString("ads_style", adNetwork.getStyle())
                .putNumber("ads_source", adNetwork.getSource());
    }

    /**
     * Resolves the style first, then records an ad_request_re event through logRequestRetry.
     */
    public static AdLogEvent logRequestTimed(AdSlotInfo tagInfo, AdNetwork network, String unitId, Object subNetwork, long time) {
        String style = resolveStyle(network, subNetwork);
        return logRequestRetry(tagInfo, network, unitId, style, time);
    }

    /**
     * Example: styleOf returns null, "" or the unknown network's style, so the result is
     * network.getStyle(); any other value is kept as is.
     */
    private static String resolveStyle(AdNetwork network, Object subNetwork) {
        String style = AdNetwork.styleOf(subNetwork);
        return TextUtils.isEmpty(style) || style.equals(AdNetwork.unknown.getStyle()) ? network.getStyle() : style;
    }

    private static AdLogEvent logRequestRetry(AdSlotInfo tagInfo, AdNetwork network, String unitId, String adStyle, long time) {
        AdLogEvent event = newEvent("ad_request_re")
                .putNumber("module_id", tagInfo.getModuleId())
                .putNumber("position_id", tagInfo.getPositionId())
                .putNumber("configure_id", tagInfo.getConfigureId())
                .putNumber("user_trace_id", tagInfo.getConfigureId())
                .putString("ads_unit_id", unitId)
                .putString("ads_style", adStyle)
                .putNumber("ads_source", network.getSource());
        // A non-positive time leaves consume_time out entirely rather than recording 0.
        if (time > 0) event.putNumber("consume_time", time);
        return event;
    }

    /**
     * The caller supplies the style already resolved, and errmsg goes into msg unchanged.
     */
    public static AdLogEvent logRequestFail(AdSlotInfo tagInfo, AdNetwork network, String unitId, String adStyle, long time, String errmsg) {
        AdLogEvent event = newEvent("ad_request_fail")
                .putNumber("module_id", tagInfo.getModuleId())
                .putNumber("position_id", tagInfo.getPositionId())
                .putNumber("configure_id", tagInfo.getConfigureId())
                .putNumber("user_trace_id", tagInfo.getConfigureId())
                .putString("ads_unit_id", unitId)
                .putString("ads_style", adStyle)
                .putNumber("ads_source", network.getSource())
                .putString("msg", errmsg);
        if (time > 0) event.putNumber("consume_time", time);
        return event;
    }

    /**
     * Besides building the event, counts a show for this network and slot.
     */
    public static AdLogEvent logShow(AdSlotInfo tagInfo, AdNetwork network, String unitId, Object adSourceSub, long time) {

        String style = resolveStyle(network, adSourceSub);

        AdLogEvent event = newEvent("ad_show")
                .putNumber("module_id", tagInfo.getModuleId())
                .putNumber("position_id", tagInfo.getPositionId())
                .putNumber("configure_id", tagInfo.getConfigureId())
                .putNumber("user_trace_id", tagInfo.getUserTraceId())
                .putString("ads_unit_id", unitId)
                .putString("ads_style", style)
                .putNumber("ads_source", network.getSource());

        if (time > 0) event.putNumber("consume_time", time);
        // The counter is updated whether or not the returned event is ever submitted.
        ExposureTracker.getInstance().getAdCounter().onShow(network, tagInfo);
        return event;
    }

    /**
     * Same fields as logShow, but under ad_client_show and without touching the exposure counter.
     */
    public static AdLogEvent logClientShow(AdSlotInfo tagInfo, AdNetwork network, String unitId, Object adSourceSub, long time) {
        String style = resolveStyle(network, adSourceSub);

        AdLogEvent event = newEvent("ad_client_show")
                .putNumber("module_id", tagInfo.getModuleId())
                .putNumber("position_id", tagInfo.getPositionId())
                .putNumber("configure_id", tagInfo.getConfigureId())
                .putNumber("user_trace_id", tagInfo.getUserTraceId())
                .putString("ads_unit_id", unitId)
                .putString("ads_style", style)
                .putNumber("ads_source", network.getSource());

        if (time > 0) event.putNumber("consume_time", time);
        return event;
    }

    /**
     * Close event; consume_time is written only when time is positive.
     */
    public static AdLogEvent logClose(AdSlotInfo tagInfo, AdNetwork network, String unitId, Object subNetwork, long time) {
        String style = resolveStyle(network, subNetwork);
        AdLogEvent event = newEvent("ad_close")
                .putNumber("module_id", tagInfo.getModuleId())
                .putNumber("position_id", tagInfo.getPositionId())
                .putNumber("configure_id", tagInfo.getConfigureId())
                .putNumber("user_trace_id", tagInfo.getUserTraceId())
                .putString("ads_unit_id", unitId)
                .putString("ads_style", style)
                .putNumber("ads_source", network.getSource());
        if (time > 0) event.putNumber("consume_time", time);
        return event;
    }

    /**
     * The rewarded value is stored as consume_time, and only when positive; the style is the
     * network's default, with no sub-network lookup.
     */
    public static AdLogEvent logRewarded(AdSlotInfo tagInfo, AdNetwork network, String unitId, long rewarded) {
        AdLogEvent event = newEvent("ad_rewarded")
                .putNumber("module_id", tagInfo.getModuleId())
                .putNumber("position_id", tagInfo.getPositionId())
                .putNumber("configure_id", tagInfo.getConfigureId())
                .putNumber("user_trace_id", tagInfo.getUserTraceId())
                .putString("ads_unit_id", unitId)
                .putString("ads_style", network.getStyle())
                .putNumber("ads_source", network.getSource());
        if (rewarded > 0) event.putNumber("consume_time", rewarded);
        return event;
    }

    /**
     * Counts the click before the event exists, so the counter moves even if the event is never
     * submitted; consume_time is always set, including 0.
     */
    public static AdLogEvent logClick(AdSlotInfo tagInfo, AdNetwork adSource, String unitId, Object subSource, long clickTime) {
        String style = resolveStyle(adSource, subSource);
        ExposureTracker.getInstance().getAdCounter().onClick(adSource, tagInfo);
        return newEvent("ad_click")
                .putNumber("module_id", tagInfo.getModuleId())
                .putNumber("position_id", tagInfo.getPositionId())
                .putNumber("configure_id", tagInfo.getConfigureId())
                .putNumber("user_trace_id", tagInfo.getUserTraceId())
                .putString("ads_unit_id", unitId)
                .putString("ads_style", style)
                .putNumber("consume_time", clickTime)
                .putNumber("ads_source", adSource.getSource());
    }
}
