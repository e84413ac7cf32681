/*
 * Holds the parameters of one load request and is filled only through the nested Builder. build
 * also copies the module's allowed and blocked styles and server id from AdcConfig, and stamps a
 * trace id. execute hands the finished object to a fresh AdLoadController. The loaders later read
 * its context, timeout, expire time and listener through the getters.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.Set;

/**
 * One ad load request as AdLoadController runs it: module and position ids, the context, the
 * listener that hears the outcome and the styles the module allows or blocks.
 */
public class AdSlotInfo {
    /**
     * Shared by all builders and only touched under the AdSlotInfo class lock in build.
     */
    private static long traceCounter;

    private int adType;
    private String adUnitId;
    private int moduleId;
    private int positionId;
    private long timeout;
    private int cacheDuration;
    private Context context;
    private boolean preload;
    private boolean autoLoad;
    private AdViewListener listener;
    private Condition2 condition;
    private AdComparator comparator;
    private Set<AdNetwork> blockedSet;
    private Set<AdNetwork> allowedSet;
    private int configureId;
    private long userTraceId;

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        // Null when the context is not an Activity, such as an application context, so callers
        // that need an Activity must check.
        return context instanceof Activity ? (Activity) context : null;
    }

    public int getAdType() {
        return adType;
    }

    public int getModuleId() {
        return moduleId;
    }

    public int getPositionId() {
        return positionId;
    }

    /** The module's server id, the id its configuration is known by. */
    public int getConfigureId() {
        return configureId;
    }

    public long getUserTraceId() {
        return userTraceId;
    }

    public long getTimeout() {
        return timeout;
    }

    /** How long (ms) a fetched order list stays usable. */
    public int getExpireTime() {
        // AdRequestTask also passes this value as the lifetime of each Ad2 it creates.
        return cacheDuration;
    }

    public AdViewListener getListener() {
        return listener;
    }

    public Condition2 getCondition() {
        return condition;
    }

    public AdComparator getComparator() {
        return comparator;
    }

    public Set<AdNetwork> getBlockedSet() {
        return blockedSet;
    }

    public Set<AdNetwork> getAllowedSet() {
        return allowedSet;
    }

    /** The Unity game id, from the ads_sdk config ("unity_game_id"). */
    public String getGameId() {
        org.json.JSONObject config = ConfigReader.getDefaultConfig(context);
        org.json.JSONObject ads = config == null ? null : config.optJSONObject("ads_sdk");
        // Returns an empty string when the default config, its ads_sdk object or the key is
        // missing.
        return ads == null ? "" : ads.optString("unity_game_id", "");
    }

    /** Starts the load. */
    public void execute() {
        // Each call builds a new controller, so calling execute twice starts two independent
        // loads.
        new AdLoadController(this).load();
    }

    public static class Builder {
        /**
         * The builder fills one instance in place, so build returns that same object each time it
         * is called.
         */
        private final AdSlotInfo info = new AdSlotInfo();

        Builder(Context context) {
            info.context = context;
        }

        public Builder adType(int adType) {
            info.adType = adType;
            return this;
        }

        public Builder adUnitId(String adUnitId) {
            info.adUnitId = adUnitId;
            return this;
        }

        public Builder moduleId(int moduleId) {
            info.moduleId = moduleId;
            return this;
        }

        public Builder timeout(long timeout) {
            info.timeout = timeout;
            return this;
        }

        public Builder cacheDuration(int cacheDuration) {
            info.cacheDuration = cacheDuration;
            return this;
        }

        public Builder context(Context context) {
            // A null context leaves the one given to the constructor in place.
            if (context != null) info.context = context;
            return this;
        }

        /**
         * requestId sets the position id, which AdRequestTask copies as its slotIndex.
         */
        public Builder requestId(int positionId) {
            info.positionId = positionId;
            return this;
        }

        public Builder preload(boolean preload) {
            info.preload = preload;
            return this;
        }

        public Builder autoLoad(boolean autoLoad) {
            info.autoLoad = autoLoad;
            return this;
        }

        public Builder listener(AdViewListener listener) {
            info.listener = listener;
            return this;
        }

        public Builder condition(Condition2 condition) {
            info.condition = condition;
            return this;
        }

        public Builder comparator(AdComparator comparator) {
            info.comparator = comparator;
            return this;
        }

        /** Takes the allowed and blocked styles and the server id from the module config. */
        public AdSlotInfo build() {
            // The module is looked up when build runs; without one, the style sets stay null and
            // the configure id stays 0.
            ModuleConfig module = AdcConfig.getInstance().getModule(info.moduleId);
            if (module != null) {
                info.allowedSet = module.support;
                info.blockedSet = module.unsupport;
                info.configureId = module.serverId;
            }
            synchronized (AdSlotInfo.class) {
                // The id is milliseconds times 100 plus a counter mod 100. At 1000 ms with the
                // counter at 7 the id is 100007, so up to 100 builds in one millisecond get
                // distinct ids.
                info.userTraceId = System.currentTimeMillis() * 100 + (traceCounter++ % 100);
            }
            return info;
        }
    }
}
