/*
 * Keeps the game's saved state in named slots. load() fills every slot from the ArmySave
 * preferences, or with a new object, and clears any pending write. update(delta) counts down the
 * slots marked for writing, serializes the due ones to JSON and flushes once per pass. One Json
 * instance is shared by reading and writing, and it stores BigNumber as its string form. Nothing
 * is written until load() has set prefs.
 */
package com.norrivex.risk.army;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.renviro.ABData;
import com.renviro.BoxData;
import com.renviro.GameData;
import com.renviro.PastureData;
import com.renviro.ScenesData;
import com.renviro.ShopData;
import com.renviro.SoftGuideData;
import com.renviro.SuperIncomeData;
import com.renviro.TrainingModuleData;
import com.ui.BigNumber;
import com.ui.Logger;


/**
 * The save: one ActionConfig slot per data object, each stored as JSON under its key in the
 * preferences "ArmySave". A slot marked with finish() is written once its duration has passed,
 * one marked with complete(true) on the next update.
 */
public class GameDataHolder {

    public static final String PREFS = "ArmySave";

    /**
     * Field initializers run in declaration order before the constructor body, so these slots
     * exist when the constructor adds them to slots.
     */
    public ActionConfig config = slot("abData", ABData.class);
    public ActionConfig actionConfig = slot("gameData", GameData.class);
    public ActionConfig shopHandler = slot("shopData", ShopData.class);
    public ActionConfig box = slot("boxData", BoxData.class);
    public ActionConfig superIncome = slot("superIncomeData", SuperIncomeData.class);
    public ActionConfig offlineReward = slot("pastureData", PastureData.class);
    public ActionConfig saver = slot("scenesData", ScenesData.class);
    public ActionConfig softGuide = slot("softGuideData", SoftGuideData.class);
    public ActionConfig training = slot("trainingData", TrainingModuleData.class);

    /**
     * Every slot that load() and update() visit. A slot field not added to this list is never
     * loaded or saved.
     */
    private final Array<ActionConfig> slots = new Array<>();
    private final Json json = new Json(JsonWriter.OutputType.json);
    private ArmyManager manager;
    private Preferences prefs;

    public GameDataHolder() {
        slots.addAll(config, actionConfig, shopHandler, box, superIncome, offlineReward, saver, softGuide, training);
        // Saved JSON that holds fields the class no longer declares still loads.
        json.setIgnoreUnknownFields(true);
        // With prototypes off, every field is written even when it equals its default, so the
        // stored JSON always holds the whole object.
        json.setUsePrototypes(false);
        json.setSerializer(BigNumber.class, new Json.Serializer<BigNumber>() {
            @Override
            public void write(Json json, BigNumber object, Class knownType) {
                // Written as its string and read back with new BigNumber(String), so the round
                // trip relies on that constructor accepting what toString produces.
                json.writeValue(object.toString());
            }

            @Override
            public BigNumber read(Json json, JsonValue jsonData, Class type) {
                return new BigNumber(jsonData.asString());
            }
        });
    }

    private static ActionConfig slot(String key, Class type) {
        ActionConfig slot = new ActionConfig();
        slot.key = key;
        slot.type = type;
        return slot;
    }

    public void bind(ArmyManager manager) {
        this.manager = manager;
    }

    /** Reads every slot; a slot never saved, or unreadable, starts from a new object. */
    public void load() {
        prefs = Gdx.app.getPreferences(PREFS);
        for (ActionConfig slot : slots) {
            // A missing key gives null and is handled like empty text: the slot starts from a new
            // object.
            String text = prefs.getString(slot.key, null);
            Object value = null;
            if (text != null && !text.isEmpty()) {
                try {
                    // slot.json is assigned before readValue, so it stays set even when only
                    // readValue then fails.
                    slot.json = new com.badlogic.gdx.utils.JsonReader().parse(text);
                    value = json.readValue(slot.type, slot.json);
                } catch (Exception e) {
                    // An unreadable entry is logged and replaced by a new object. The stored text
                    // is left unchanged until that slot is next written.
                    Logger.log("save unreadable", slot.key, e);
                }
            }
            if (value == null) {
                value = newInstance(slot.type);
            }
            slot.value = value;
            // Loading clears any pending write, so nothing is saved until code marks the slot
            // again.
            slot.done = false;
            slot.elapsed = 0;
        }
    }

    private static Object newInstance(Class type) {
        try {
            // The data class needs a constructor that ClassReflection can call without arguments.
            // Otherwise load() stops with an IllegalStateException.
            return ClassReflection.newInstance(type);
        } catch (Exception e) {
            throw new IllegalStateException("cannot create save data " + type.getName(), e);
        }
    }

    /** Counts down the slots waiting to be written and writes those whose time is up. */
    public void update(float delta) {
        // Before load() there are no preferences, so marked slots wait here without counting down.
        if (prefs == null) {
            return;
        }
        boolean written = false;
        for (ActionConfig slot : slots) {
            if (!slot.done) {
                continue;
            }
            // With duration 2 and updates of 0.5 s, the slot is written on the fourth update. With
            // duration 0, it is written on the first update after it is marked.
            slot.elapsed += delta;
            if (slot.elapsed >= slot.duration) {
                write(slot);
                written = true;
            }
        }
        // There is one flush per update call, however many slots were written.
        if (written) {
            prefs.flush();
        }
    }

    private void write(ActionConfig slot) {
        // A null value writes nothing, but the slot is still reset so it stops counting.
        if (slot.value != null) {
            prefs.putString(slot.key, json.toJson(slot.value, slot.type));
        }
        slot.done = false;
        slot.elapsed = 0;
    }
}
