/*
 * Without a running libGDX app the runnable runs at once on the caller's thread; otherwise it is
 * queued for the game thread.
 */
package unnamed;

import com.badlogic.gdx.Gdx;

/**
 * Runs work on the game's (libGDX) thread; at once when the game is not running.
 */
public class EngineEventBridge {
    public static void post(Runnable runnable) {
        if (Gdx.app != null) {
            Gdx.app.postRunnable(runnable);
        } else {
            runnable.run();
        }
    }
}
