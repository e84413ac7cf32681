// Stand-in for Google Play services' advertising id client: no registry serves it as a jar; only what the code calls.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for Google Play services' advertising id client: gives this device's advertising id,
 * a random UUID made on first use and kept in the app's preferences so it stays the same.
 */
public final class AdvertisingIdClient {

    private static final String PREFS = "standin_advertising_id";
    private static final String KEY = "id";

    private AdvertisingIdClient() {
    }

    public static synchronized Info getAdvertisingIdInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Unlike the Play services id, this one is kept per app and is lost once the app's data is
        // cleared.
        String id = prefs.getString(KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY, id).apply();
        }
        return new Info(id);
    }

    /** The advertising id. */
    public static final class Info {

        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
