/*
 * The start point and delta are fixed at onStart; update then interpolates linearly by percent.
 */
package unnamed;

/**
 * Move tween: reads the target's position when it starts, computes the delta to (endX, endY),
 * then moves the target along it.
 */
public class MoveTween2 extends Action {
    protected float x, startX, startY, endX, endY, deltaX, deltaY;

    @Override
    public void onStart() {
        startX = target.getX();
        startY = target.getY();
        calculateDelta();
    }

    /**
     * Calling this again after endX or endY change retargets the tween from the same start.
     */
    public void calculateDelta() {
        deltaX = endX - startX;
        deltaY = endY - startY;
    }

    @Override
    protected void update(float percent) {
        // From (10, 20) to (50, 20), percent 0.5 gives (30, 20).
        target.setPosition(startX + deltaX * percent, startY + deltaY * percent);
    }
}
