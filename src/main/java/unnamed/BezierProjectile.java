/*
 * Moves a node along a cubic Bezier. An inline Action evaluates the curve at the tween percent on
 * each update and moves the node there, and a sequence then removes the node once the flight ends.
 */
package unnamed;

import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Vector2;
import com.ui.SceneNode;

/**
 * A shot that flies along a cubic Bezier curve from start to end in the given seconds, then
 * removes itself.
 */
public class BezierProjectile extends SceneNode {
    private final Bezier<Vector2> curve;
    private final Vector2 point = new Vector2();

    public BezierProjectile(float duration, Vector2 start, Vector2 control1, Vector2 control2, Vector2 end) {
        this.curve = new Bezier<>(start, control1, control2, end);
        // Placed at start at once, so it isn't drawn elsewhere before the first update.
        setPosition(start);
        Action flight = new Action() {
            @Override
            protected void update(float percent) {
                curve.valueAt(point, percent);
                setPosition(point.x, point.y);
            }
        };
        flight.setDuration(duration);
        addAction(Actions.sequence(flight, Actions.removeSelf()));
    }
}
