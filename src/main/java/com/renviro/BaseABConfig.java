/*
 * Fills a subclass's public fields from a server-held JSON string. refresh() fetches the text for
 * serverId through the screen's context and lets libGDX Json set the matching fields on this
 * object. It can run again to pick up newer values. Fields absent from the JSON keep their current
 * values.
 */
package com.renviro;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.norrivex.risk.army.ArmyScreen;
import com.ui.Logger;

/**
 * A configuration that comes from the A/B test server: refresh() reads the JSON the platform holds
 * for serverId and copies its values into the subclass's public fields.
 */
public class BaseABConfig {
    protected final ArmyScreen stage;
    protected final int serverId;
    /** true once a value was read */
    public boolean isLoadAB;

    public BaseABConfig(ArmyScreen stage, int serverId) {
        this.stage = stage;
        this.serverId = serverId;
    }

    public void refresh() {
        String raw = stage.context.getString(serverId);
        if (raw == null || raw.isEmpty()) {
            // With no text, every field and isLoadAB stay as they were.
            return;
        }
        try {
            JsonValue value = new JsonReader().parse(raw);
            Json json = new Json();
            json.setIgnoreUnknownFields(true);
            json.readFields(this, value);
            isLoadAB = true;
        } catch (RuntimeException e) {
            // Bad JSON is logged. Fields set before the failure may already hold new values, while
            // isLoadAB keeps its previous value.
            Logger.log("AB config unreadable", serverId, e);
        }
    }
}
