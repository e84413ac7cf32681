/*
 * Decodes one gear record: a kind byte, a start index, a list of page index/value pairs, an
 * optional default and optional tween options. The layout of each value depends on the kind, so
 * kind is read first and readValue switches on it.
 */
package com.ui;

import unnamed.EaseType;
import unnamed.Easing;

/**
 * One gear of a child node: for each page of one of its component's controllers (startIndex is
 * the controller's index, endIndex its page count) the value the node takes on that page. values
 * holds the values of the pages listed in indices; pages not listed take defaultValue, or the
 * node's own state when there is none. options, when present, tweens the change. The handler
 * classes read the same data under their own names (entries/defaultEntry, tintValues/tint,
 * labelValues/defaultLabel and their index arrays), which all refer to these arrays.
 */
class Config {

    /**
     * The ordinal is the byte stored in the record, so the order of these constants must not
     * change.
     */
    enum Kind {
        Display, XY, Size, Look, Color, Animation, Text, Icon, Count
    }

    /** Look: alpha, rotation, grayed/focused state and shader label. */
    static class Entry {
        /**
         * Starts fully opaque, but read always overwrites it.
         */
        float alpha = 1;
        float rotation;
        boolean focused;
        String label;
    }

    /** XY: a position; Color: a 0xRRGGBB color. */
    static class ColorValue {
        float x;
        float y;
        int color;
    }

    /** Text and Icon: a string. */
    static class LabelData {
        String text;
    }

    /** Size: a size and a scale. */
    static class SizeData {
        float width;
        float height;
        float scaleX = 1;
        float scaleY = 1;
    }

    /** How a change is tweened. */
    static class Options {
        float duration;
        Easing easing;
        float delay;
    }

    Kind kind;
    int startIndex;
    int endIndex;
    int[] indices;
    Object[] values;
    Object defaultValue;
    Options options;

    Object[] entries;
    Object defaultEntry;
    Object[] tintValues;
    int[] tintIndices;
    Object tint;
    Object[] labelValues;
    int[] labelIndexes;
    Object defaultLabel;

    /** Reads one gear record (see fui-format.md). */
    void read(BinaryReader r) {
        // A kind byte outside the enum's range throws ArrayIndexOutOfBoundsException.
        kind = Kind.values()[r.readByte()];
        startIndex = r.readShort();
        int count = r.readShort();
        indices = new int[count];
        values = new Object[count];
        for (int i = 0; i < count; i++) {
            indices[i] = r.readShort();
            values[i] = readValue(r);
        }
        // A boolean flag comes before the default; without it defaultValue stays null, and the
        // handlers then keep the node's own state.
        if (r.readBool())
            defaultValue = readValue(r);
        if (r.readBool()) {
            options = new Options();
            options.duration = r.readFloat();
            // The easing is stored as an EaseType ordinal and resolved here to its Easing.
            options.easing = EaseType.values()[r.readByte()].easing();
            options.delay = r.readFloat();
        }
        // The handler names are aliases of the same arrays and object, not copies, so a change
        // made through one is seen through all of them.
        entries = tintValues = labelValues = values;
        tintIndices = labelIndexes = indices;
        defaultEntry = tint = defaultLabel = defaultValue;
    }

    private Object readValue(BinaryReader r) {
        switch (kind) {
            case XY: {
                ColorValue v = new ColorValue();
                v.x = r.readFloat();
                v.y = r.readFloat();
                return v;
            }
            case Color: {
                ColorValue v = new ColorValue();
                v.color = r.readColor();
                return v;
            }
            case Look: {
                Entry e = new Entry();
                e.alpha = r.readFloat();
                e.rotation = r.readFloat();
                e.focused = r.readBool();
                e.label = r.readString();
                return e;
            }
            case Size: {
                SizeData s = new SizeData();
                s.width = r.readFloat();
                s.height = r.readFloat();
                s.scaleX = r.readFloat();
                s.scaleY = r.readFloat();
                return s;
            }
            case Text:
            case Icon: {
                LabelData l = new LabelData();
                l.text = r.readString();
                return l;
            }
            // Display, Animation and Count read no bytes, so their values and default stay null
            // and only the indices carry data.
            default:
                return null;
        }
    }
}
