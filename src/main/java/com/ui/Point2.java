/*
 * Reads x before y, so the stream must store them in that order.
 */
package com.ui;

/**
 * A pair of floats read as x then y (skew and pivot values of a timeline).
 */
class Point2 {
    float x;
    float y;

    Point2(BinaryReader reader) {
        x = reader.readFloat();
        y = reader.readFloat();
    }
}
