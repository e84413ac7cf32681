/*
 * Chainable analytics event that gathers key/value parameters into a JsonParams and hands itself
 * to the reporter's dispatcher in submitEvent. The self type E lets each setter return the
 * concrete subclass. The constructor always stores "event" and "src". While validation is on,
 * later put calls drop any key that exactly matches a reserved name. shouldReport combines the
 * disabled flag with one of two sampling rates to decide whether the event is sent.
 */
package unnamed;

import java.util.Date;
import java.util.Random;
import java.util.regex.Pattern;

import org.json.JSONObject;

public abstract class StatsEvent<E extends StatsEvent> {
    private static final Pattern reservedKeyPattern = Pattern.compile("\\b(product_id|os|os_version|os_language|channel|country|phone_model|imsi|imei|android_id|package_name|version_name|version_code|src|dpi|screen_wh|screen_width|screen_height|net|install_days|stats_sdk_version|is_upgrade_user|stats|basic)\\b", 64);
    private static Random random = new Random();
    private boolean validateKeys = true;
    private JsonParams params = new JsonParams();
    private float randomRate = 0.0F;
    private float percentRate = 0.0F;
    private boolean disabled = false;
    String eventName;
    int source;

    /**
     * Writes "event" and "src" directly into params, bypassing put, so the reserved-key check does
     * not block "src".
     */
    public StatsEvent(int src, String name) {
        this.eventName = name;
        this.source = src;
        this.params.put("event", (Object) this.eventName);
        this.params.put("src", (Object) Integer.valueOf(this.source));
    }

    public int getSource() {
        return this.source;
    }

    public String getEventName() {
        return this.eventName;
    }

    /**
     * Both send and sendNow only turn off key validation and return this, so any put call after
     * them is stored even for a reserved key.
     */
    public E send() {
        this.validateKeys = false;
        return (E) this;
    }

    public E sendNow() {
        this.validateKeys = false;
        return (E) this;
    }

    public E putString(String key, String value) {
        this.put(key, (Object) value);
        return (E)this;
    }

    public E putNumber(String key, Number value) {
        this.put(key, (Object) value);
        return (E)this;
    }

    public E putDate(String key, Date value) {
        this.put(key, (Object) value);
        return (E)this;
    }

    /**
     * The whole key must match the pattern, so "os" is dropped with a warning while "os_extra" is
     * stored.
     */
    public E put(String key, Object value) {
        if (this.validateKeys && this.isUnsupportedKey(key)) {
            AdLog.warn(ActivityLike.TAG, "key is Unsupported:" + key);
            return (E)this;
        } else {
            this.params.put(key, value);
            return (E)this;
        }
    }

    public E setDisabled(boolean value) {
        this.disabled = value;
        return (E)this;
    }

    public boolean isDisabled() {
        return this.disabled;
    }

    // A rate of 0 keeps every event, a rate of 1 drops every event.
    private boolean sampleRandom() {
        if (this.randomRate == 0.0F) {
            return true;
        } else if (this.randomRate == 1.0F) {
            return false;
        } else {
            int chance = random.nextInt(100) + 1;
            return chance > this.randomRate * 100.0F;
        }
    }

    /**
     * The seed's nextInt can be negative, so the absolute value of the remainder is used, which
     * lies between 0 and 99.
     */
    private boolean samplePercent() {
        if (this.percentRate == 0.0F) {
            return true;
        } else if (this.percentRate == 1.0F) {
            return false;
        } else {
            long modulo = Math.abs(ActivityLike.getInstance().getReporter().getSeed().nextInt() % 100);
            // With a rate of 0.3, values 31 to 99 pass, which is 69 of the 100 possible values.
            return modulo > this.percentRate * 100.0F;
        }
    }

    /**
     * A disabled event is never reported. A nonzero percentRate takes precedence over randomRate,
     * and when both are zero the event is always kept.
     */
    boolean shouldReport() {
        if (this.isDisabled()) {
            return false;
        } else if (this.percentRate != 0.0F) {
            return this.samplePercent();
        } else {
            return this.randomRate != 0.0F ? this.sampleRandom() : true;
        }
    }

    private boolean isUnsupportedKey(String key) {
        return reservedKeyPattern.matcher(key).matches();
    }

    protected void submitEvent() {
        ActivityLike.getInstance().getReporter().getDispatcher().report(this);
    }

    public JSONObject toJson() {
        return this.params.build();
    }

    public boolean matchesName(String name) {
        return this.eventName.equals(name);
    }

    public boolean matches(int src, String name) {
        return src == this.source && this.eventName.equals(name);
    }

    public JsonParams getParams() {
        return this.params;
    }
}
