/*
 * Reads one string from the reader when constructed.
 */
package com.ui;

/**
 * A text key of a timeline.
 */
class TextValue {
    String text;

    TextValue(BinaryReader reader) {
        text = reader.readString();
    }
}
