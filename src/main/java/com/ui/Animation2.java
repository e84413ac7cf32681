/*
 * Holds a movie clip's frames, whether it loops, and the pause before it restarts; it only holds
 * data, and the code that plays it is elsewhere.
 */
package com.ui;

/**
 * The frames of a movie clip item: each frame shows a texture region at an offset for a time.
 */
public class Animation2 {

    public static class KeyFrame {
        /** Seconds the frame stays. */
        public float duration;
        public GlyphPage page;
        public float offsetX;
        public float offsetY;
        /** Drawn width and height of the frame. */
        public float uWidth;
        public float vHeight;
    }

    /**
     * The array starts empty rather than null, so code that loops over the frames needs no null
     * check.
     */
    public KeyFrame[] frames = new KeyFrame[0];
    public boolean looping = true;
    /** Seconds to wait before the clip starts again after its last frame. */
    public float delay;
}
