package unnamed;

import com.badlogic.gdx.Gdx;

/**
 * Size of the device screen in pixels.
 */
public class ScreenUtil {

    public static int getWidth() {
        return Gdx.graphics.getWidth();
    }

    public static int getHeight() {
        return Gdx.graphics.getHeight();
    }
}
