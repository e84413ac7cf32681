/*
 * Reads an x offset, then a y offset, as two floats.
 */
package com.ui;

class OffsetData {

    float offsetX = 0;
    float offsetY = 0;

    OffsetData(BinaryReader reader) {
        offsetX = reader.readFloat();
        offsetY = reader.readFloat();
    }
}
