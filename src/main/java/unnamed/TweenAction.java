/*
 * Moves its target in a straight line from where it stands at start to (targetX, targetY). onStart
 * records the starting point and the offset, and each update places the target at the same
 * fraction of that offset.
 */
package unnamed;

/**
 * Move tween: reads the target's position when it starts, then moves it by (dx, dy).
 */
public class TweenAction extends Action {
    protected float startX, startY, targetX, targetY, dx, dy;

    @Override
    public void onStart() {
        // The start is read from the target at run time, not when the action is built, so the move
        // begins wherever the target is.
        startX = target.getX();
        startY = target.getY();
        updateDeltas();
    }

    /** Recomputes (dx, dy) from the start to the target position. */
    public void updateDeltas() {
        // Must be called again if targetX or targetY change after start, since update uses only dx
        // and dy.
        dx = targetX - startX;
        dy = targetY - startY;
    }

    @Override
    protected void update(float percent) {
        // Linear interpolation. From (0, 0) with target (10, 20), a percent of 0.5 places the
        // target at (5, 10).
        target.setPosition(startX + dx * percent, startY + dy * percent);
    }
}
