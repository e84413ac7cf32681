/*
 * Holds the clip name and loop count of one animation key.
 */
package com.ui;

/**
 * An animation key of a timeline: the clip to play and how many times (0 for the clip's own).
 */
class AnimationValue {
    String clip;
    int loopCount;
}
