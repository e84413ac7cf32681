/*
 * Turns table files under res/jsonmeta/ into objects of the given classes. load() reads a whole
 * file, and loadPart() parses the file and converts only one top-level entry. Both return null for
 * a missing file instead of failing, so callers must handle null.
 */
package com.norrivex.risk.army;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Reads the configuration tables with libGDX Json from res/jsonmeta/; fields the classes do not
 * declare are skipped.
 */
public class JsonLoader {

    public static final String BASE = "res/jsonmeta/";

    /**
     * One Json instance is shared by both methods. It ignores unknown fields, so a table may carry
     * keys its class lacks.
     */
    private final Json json = new Json();

    public JsonLoader() {
        json.setIgnoreUnknownFields(true);
    }

    /**
     * elementType is the value class of a map or array table, null for a single object. A
     * missing file gives null.
     */
    @SuppressWarnings("unchecked")
    public <T> T load(Class<T> type, Class elementType, String fileName) {
        FileHandle file = Gdx.files.internal(BASE + fileName);
        if (!file.exists()) {
            com.ui.Logger.log("config missing", fileName);
            return null;
        }
        // A malformed file is not caught here, so the parse exception reaches the caller.
        return json.fromJson(type, elementType, file);
    }

    /** Reads only the entry name of the table fileName; null when the file or entry is missing. */
    public <T> T loadPart(Class<T> type, Class elementType, String fileName, String name) {
        FileHandle file = Gdx.files.internal(BASE + fileName);
        if (!file.exists()) {
            return null;
        }
        // The whole file is still parsed. get(name) then picks one top-level child by key, and
        // only that child is converted.
        JsonValue part = new JsonReader().parse(file).get(name);
        return part == null ? null : json.readValue(type, elementType, part);
    }
}
