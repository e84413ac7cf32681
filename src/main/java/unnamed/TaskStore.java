/*
 * In-memory queue of stats tasks, kept separately per load mode. save appends to a mode's list and
 * load removes from the front, so the oldest go first. All access to the lists is synchronized on
 * the store. put and countOf are aliases for save and count.
 */
package unnamed;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stats payloads waiting for upload, first in first out per load mode; load takes them out.
 */
public class TaskStore {
    /**
     * EnumMap keyed by mode, with one list per mode created the first time that mode is used.
     */
    private final Map<LoadMode, LinkedList<Task>> tasks = new EnumMap<>(LoadMode.class);

    private LinkedList<Task> of(LoadMode mode) {
        // Creates the list on first use, so even count and load leave an empty list behind for a
        // mode never saved.
        return tasks.computeIfAbsent(mode, m -> new LinkedList<>());
    }

    /**
     * Each JSON payload is wrapped in a Task that remembers its mode.
     */
    public synchronized void save(LoadMode mode, JSONObject json) {
        of(mode).add(new Task(mode, json));
    }

    public void put(LoadMode mode, JSONObject json) {
        save(mode, json);
    }

    public synchronized int count(LoadMode mode) {
        return of(mode).size();
    }

    public int countOf(LoadMode mode) {
        return count(mode);
    }

    /** Takes up to max of the oldest tasks of the mode. */
    public synchronized List<Task> load(LoadMode mode, int max) {
        List<Task> out = new ArrayList<>();
        LinkedList<Task> list = of(mode);
        // Stops at max or when the list empties. With 5 queued and max 3, the first three are
        // removed and returned and two stay queued; max 0 returns an empty list.
        while (!list.isEmpty() && out.size() < max) {
            out.add(list.removeFirst());
        }
        return out;
    }
}
