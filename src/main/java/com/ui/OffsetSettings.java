/*
 * Two offset-enable flags and two offsets, read from a binary stream.
 */
package com.ui;

class OffsetSettings {
    boolean hasOffsetX;
    boolean hasOffsetY;
    float offsetX;
    float offsetY;

    /**
     * The defaults set first are always overwritten; the stream must hold two booleans and then
     * two floats, in that order.
     */
    OffsetSettings(BinaryReader reader) {
        hasOffsetX = true;
        hasOffsetY = true;
        offsetX = 0.0f;
        offsetY = 0.0f;
        hasOffsetX = reader.readBool();
        hasOffsetY = reader.readBool();
        offsetX = reader.readFloat();
        offsetY = reader.readFloat();
    }
}
