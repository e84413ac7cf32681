/*
 * Keeps settings per test id in one map and callbacks per test id in another, all guarded by the
 * instance lock. init loads the saved list. apply merges a new reply, optionally saves it and
 * tells each listed id's callbacks. runTest registers a callback, and getAbTest builds a typed
 * view of the stored settings. Callbacks are always called outside the lock, from copies, so they
 * may call back into the repository.
 */
package unnamed;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The A/B tests' settings by test (server) id, kept in the "service_abtest" preferences under
 * "ab_list" so that they survive restarts; callbacks registered for an id hear when its settings
 * arrive.
 */
public class AbTestRepository {
    private static AbTestRepository instance;
    private final Map<Integer, JSONObject> tests = new HashMap<>();
    private final Map<Integer, List<AbTestCallback>> callbacks = new HashMap<>();
    private AutoApplyPreferences prefs;

    public static synchronized AbTestRepository getInstance() {
        if (instance == null) {
            instance = new AbTestRepository();
        }
        return instance;
    }

    public synchronized void init(Context context, AutoApplyPreferences prefs) {
        this.prefs = prefs;
        String stored = prefs.getString("ab_list", null);
        if (stored != null) {
            try {
                // A malformed saved list is printed and skipped, leaving the map as it was.
                read(new JSONArray(stored));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void read(JSONArray list) {
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item == null) continue;
            // An entry without server_id or id, or with a negative id, is skipped.
            int id = item.optInt("server_id", item.optInt("id", -1));
            JSONObject data = item.optJSONObject("ab_data");
            if (data == null) data = item.optJSONObject("data");
            // Example: {"server_id":7,"ab_data":{"value":3}} stores {"value":3} under 7. With
            // neither ab_data nor data, the whole entry is stored. A later entry with the same id
            // replaces the earlier one.
            if (data == null) data = item;
            if (id >= 0) tests.put(id, data);
        }
    }

    /**
     * Takes the ab_list of a reply: the tests are stored, saved when cache is set, and their
     * callbacks called.
     */
    public void apply(JSONObject responseData, boolean cache) {
        JSONArray list = responseData == null ? null : responseData.optJSONArray("ab_list");
        if (list == null) return;
        synchronized (this) {
            read(list);
            if (cache && prefs != null) {
                // The reply's list replaces the whole saved list; it is not merged with it.
                prefs.putString("ab_list", list.toString());
                prefs.applyChanges();
            }
        }
        // Notifications run after the lock is released, and entries without an id are notified as
        // -1.
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item != null) notifyLoaded(item.optInt("server_id", item.optInt("id", -1)));
        }
    }

    private void notifyLoaded(int id) {
        List<AbTestCallback> list;
        synchronized (this) {
            List<AbTestCallback> l = callbacks.get(id);
            // A copy is taken, so callbacks can register more callbacks while the list is walked.
            list = l == null ? null : new ArrayList<>(l);
        }
        if (list != null) {
            for (AbTestCallback cb : list) cb.onItemLoaded(id, true);
        }
    }

    /** Registers callback for the test; with cache set, settings already known are given at once. */
    public void runTest(int id, AbTestCallback callback, boolean cache) {
        boolean known;
        synchronized (this) {
            List<AbTestCallback> list = callbacks.get(id);
            if (list == null) {
                list = new ArrayList<>();
                callbacks.put(id, list);
            }
            // A callback already registered for the id is not added twice.
            if (!list.contains(callback)) list.add(callback);
            known = tests.get(id) != null;
        }
        // Without cache, or before the settings arrive, the callback waits for apply.
        if (cache && known) callback.onItemLoaded(id, true);
    }

    /** The test's settings read into a new abTestClass, or null when none are known. */
    public <T extends AbTest> T getAbTest(int id, Class<T> abTestClass) {
        JSONObject data;
        synchronized (this) {
            data = tests.get(id);
        }
        if (data == null) return null;
        try {
            java.lang.reflect.Constructor<T> c = abTestClass.getDeclaredConstructor();
            // setAccessible lets subclasses with a non-public no-arg constructor be built; a class
            // without such a constructor gives null.
            c.setAccessible(true);
            T t = c.newInstance();
            t.parse(id, data);
            return t;
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
            return null;
        }
    }
}
