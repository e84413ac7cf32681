/*
 * Animation that interpolates the target's scale, not its position, linearly from the scale
 * captured at start by a set delta.
 */
package unnamed;

public class PointBase extends AnimationBase {
    float endX = 0.0F;
    float endY = 0.0F;
    float startX = 0.0F;
    float startY = 0.0F;
    float deltaX = 0.0F;
    float deltaY = 0.0F;

    @Override
    public void onStart() {
        // If setDelta ran before onStart, endX/endY were built from zero starts; onReset rebuilds
        // them.
        startX = target.getScaleX();
        startY = target.getScaleY();
    }

    @Override
    public Action setDelta(float x, float y) {
        endX = startX + x;
        endY = startY + y;
        deltaX = x;
        deltaY = y;
        return this;
    }

    @Override
    public void onReset() {
        target.setScale(startX, startY);
        endX = startX + deltaX;
        endY = startY + deltaY;
    }

    @Override
    protected void applyValue(float percent) {
        // For example, start 1, delta 0.5 and percent 0.4 give scale 1.2.
        target.setScale(startX + deltaX * percent, startY + deltaY * percent);
    }
}
