/*
 * Receives lists of tasks, either plain or tagged with a string key.
 */
package unnamed;

import java.util.List;

public interface ListCallback {

    void onResults(List<Task> items);

    void onResultsForKey(List<Task> items, String key);
}
