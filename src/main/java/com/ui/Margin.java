/*
 * Reads four float margins from a buffer in the order top, right, bottom, left.
 */
package com.ui;

class Margin {
    float top;
    float right;
    float bottom;
    float left;

    Margin(BinaryReader buffer) {
        top = buffer.readFloat();
        right = buffer.readFloat();
        bottom = buffer.readFloat();
        left = buffer.readFloat();
    }
}
