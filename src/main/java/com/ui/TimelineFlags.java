/*
 * Reads loop, flip, X offset and Y offset in that order, always replacing the field defaults.
 */
package com.ui;

class TimelineFlags {

    boolean loop = true;

    boolean flipX = true;

    float offsetX = 0;

    float offsetY = 0f;

    TimelineFlags(BinaryReader data) {
        loop = data.readBoolean();
        flipX = data.readBoolean();
        offsetX = data.readFloat();
        offsetY = data.readFloat();
    }
}
