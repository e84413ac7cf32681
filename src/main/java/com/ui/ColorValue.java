/*
 * Holds one colour value read from a binary reader at construction.
 */
package com.ui;

class ColorValue {
    int value = 0xFFFFFF;

    ColorValue(BinaryReader in) {
        value = in.readColor();
    }
}
