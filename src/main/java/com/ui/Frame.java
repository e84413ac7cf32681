/*
 * Reads a scale key's two floats from the reader, x first, then y.
 */
package com.ui;

/**
 * A scale key of a timeline, read as scaleX then scaleY.
 */
class Frame {
    float scaleX = 1;
    float scaleY = 1;

    Frame(BinaryReader reader) {
        scaleX = reader.readFloat();
        scaleY = reader.readFloat();
    }
}
