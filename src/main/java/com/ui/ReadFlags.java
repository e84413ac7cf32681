/*
 * Reads a visibility flag, then an index, from a buffer in that order.
 */
package com.ui;

class ReadFlags {
    boolean visible;
    int index;

    ReadFlags(BinaryReader buffer) {
        visible = buffer.readBoolean();
        index = buffer.readIndex();
    }
}
