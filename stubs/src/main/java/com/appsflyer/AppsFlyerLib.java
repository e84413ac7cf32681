// Stand-in for the AppsFlyer attribution SDK: no registry serves it as a jar; only what the code calls.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the AppsFlyer attribution SDK: it only records, in memory, each tracked event with
 * its values and the customer user id set at that time; nothing is sent. The AppsFlyer id is a
 * random UUID made on first use and kept in the app's preferences.
 */
public final class AppsFlyerLib {

    private static final String PREFS = "standin_appsflyer";
    private static final String KEY_UID = "uid";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private final List<TrackedEvent> events = new ArrayList<>();
    private String customerUserId;

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public synchronized String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uid = prefs.getString(KEY_UID, null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UID, uid).apply();
        }
        return uid;
    }

    public synchronized void setCustomerUserId(String id) {
        this.customerUserId = id;
    }

    /** values may be null (an event without values). */
    public synchronized void trackEvent(Context context, String eventName, Map<String, Object> values) {
        // Only stored in memory in this stub, and the context is unused; the real SDK sends the
        // event to AppsFlyer's servers.
        events.add(new TrackedEvent(eventName, values, customerUserId));
    }

    /** The events tracked so far, oldest first. */
    public synchronized List<TrackedEvent> getTrackedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }

    /** One tracked event. */
    public static final class TrackedEvent {

        public final String name;
        public final Map<String, Object> values;
        public final String customerUserId;

        TrackedEvent(String name, Map<String, Object> values, String customerUserId) {
            this.name = name;
            this.values = values == null ? Collections.emptyMap()
                    : Collections.unmodifiableMap(new HashMap<>(values));
            this.customerUserId = customerUserId;
        }

        @Override
        public String toString() {
            return name + values + " user=" + customerUserId;
        }
    }
}
