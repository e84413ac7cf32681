/*
 * Takes one reading of libGDX's frames-per-second count, which is updated about once a second, and
 * wraps it in an Info that can also give it as text.
 */
package com.norrivex.risk.army;

import com.badlogic.gdx.Gdx;

/**
 * Reads the frame rate of the running app.
 */
public class FrameCounter {

    public Info getFrameInfo() {
        Info info = new Info();
        info.fps = Gdx.graphics.getFramesPerSecond();
        return info;
    }

    /** One reading. */
    public static class Info {
        public int fps;

        public String getFps() {
            return String.valueOf(fps);
        }
    }
}
