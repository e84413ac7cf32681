/*
 * values must not be null. Without a delay key the override stays null rather than 0, which means
 * there is none.
 */
package com.ui;

import com.badlogic.gdx.utils.JsonValue;

/**
 * A child's custom data: the JSON object stored with it (values) and the frame delay override of
 * a movie clip, taken from its "delay" key.
 */
class StyleData {
    JsonValue values;
    Float delay;

    StyleData(JsonValue values) {
        this.values = values;
        JsonValue d = values.get("delay");
        if (d != null)
            delay = d.asFloat();
    }
}
