/*
 * Reads the current screen size from libGDX's Gdx.graphics on every call, and ScreenInfo builds
 * its key from it at call time.
 */
package unnamed;

import com.badlogic.gdx.Gdx;

/**
 * Size of the device screen in pixels, and a key naming it.
 */
public class ScreenUtil {
    /** The current screen. */
    public static final ScreenInfo screenInfo = new ScreenInfo();

    /** The screen's size. */
    public static class ScreenInfo {
        /** The size as "widthxheight". */
        public String getKey() {
            // For example, 1080 by 1920 gives "1080x1920"; the key changes when the size does.
            return getWidth() + "x" + getHeight();
        }
    }

    public static int getWidth() {
        return Gdx.graphics.getWidth();
    }

    public static int getHeight() {
        return Gdx.graphics.getHeight();
    }
}
