/*
 * One shared static vector: store overwrites it and returns that same instance.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;

/**
 * Keeps the last point a tween stored (its start point), for code that reads it back.
 */
public final class PointUtil {
    public static final Vector2 last = new Vector2();

    private PointUtil() {
    }

    public static Vector2 store(float x, float y) {
        // store(3, 4) then store(5, 6) leaves both returned references at (5, 6).
        return last.set(x, y);
    }
}
