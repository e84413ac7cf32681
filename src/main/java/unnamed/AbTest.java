/*
 * Keeps a test id and its JSON settings. parse replaces a null object with an empty one, so
 * getValue and subclasses never see null data.
 */
package unnamed;

import org.json.JSONObject;

/**
 * One A/B test's settings as the A/B server sent them (an ab_list entry); subclasses read their
 * fields from it.
 */
public class AbTest {
    protected int id;
    protected JSONObject data = new JSONObject();

    public void parse(int id, JSONObject data) {
        this.id = id;
        this.data = data == null ? new JSONObject() : data;
    }

    /** The entry's "value", or the whole entry when it has none. */
    public Object getValue() {
        return data.has("value") ? data.opt("value") : data;
    }
}
