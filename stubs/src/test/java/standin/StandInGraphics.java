/*
 * Every other Graphics value stays MockGraphics' own.
 */
package standin;

import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;

/**
 * Stand-in for the device's screen, for runs here: a 540x960 portrait screen (the headless
 * backend's MockGraphics reports 0x0).
 */
public class StandInGraphics extends MockGraphics {

    @Override
    public int getWidth() {
        return 540;
    }

    @Override
    public int getHeight() {
        return 960;
    }

    @Override
    public int getBackBufferWidth() {
        return 540;
    }

    @Override
    public int getBackBufferHeight() {
        return 960;
    }
}
