/*
 * Reads the URL string and then the volume float, in stream order.
 */
package com.ui;

/**
 * A sound key of a timeline: the sound item URL and its volume.
 */
class SoundValue {
    String url;
    float volume;

    SoundValue(BinaryReader reader) {
        url = reader.readString();
        volume = reader.readFloat();
    }
}
