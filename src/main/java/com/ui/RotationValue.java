/*
 * Reads a single float from the reader at construction.
 */
package com.ui;

/**
 * A rotation key of a timeline, in degrees.
 */
class RotationValue {
    float rotation;

    RotationValue(BinaryReader reader) {
        rotation = reader.readFloat();
    }
}
