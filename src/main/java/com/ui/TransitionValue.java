/*
 * Reads a key that plays another timeline. The string name comes first, then the int play count,
 * so the read order must match the stream.
 */
package com.ui;

/**
 * A timeline key that plays another timeline: its name and play count.
 */
class TransitionValue {
    String name;
    int playTimes;

    TransitionValue(BinaryReader reader) {
        name = reader.readString();
        playTimes = reader.readInt();
    }
}
