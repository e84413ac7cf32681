/*
 * Reads two floats, width first; a stream stored the other way round would swap width and height.
 */
package com.ui;

/**
 * A size key of a timeline, read as width then height.
 */
class SizeValue {
    float width;
    float height;

    SizeValue(BinaryReader reader) {
        width = reader.readFloat();
        height = reader.readFloat();
    }
}
