package com.ui;

/**
 * Holds one float scale read from a binary reader at construction.
 */
class ScaleValue {
    float value = 1;

    ScaleValue(BinaryReader in) {
        value = in.readFloat();
    }
}
