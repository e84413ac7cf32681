/*
 * Holds one timed, keyed entry with a loosely typed value and optional JSON. finish marks it done,
 * while complete(true) also sets elapsed to the duration, which defaults to 10.
 */
package com.norrivex.risk.army;

import com.badlogic.gdx.utils.JsonValue;

public class ActionConfig {
    public boolean done = false;
    public String key;
    public float duration = 10f;
    public float elapsed = 0;

    public Class type;
    public Object value;

    public JsonValue json;

    @SuppressWarnings("unchecked")
    public <T> T getValue() {
        return (T) value;
    }

    public void finish() {
        this.done = true;
    }

    public void complete(boolean status) {
        this.done = true;
        if (status) {
            this.elapsed = this.duration;
        }
    }
}
