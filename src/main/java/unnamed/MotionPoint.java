/*
 * Tween point whose deltas are end minus start, recomputed when calculateDelta runs or setEnd
 * changes the end.
 */
package unnamed;

public class MotionPoint extends MoveTween2 {
    public MotionPoint() {
    }

    public MotionPoint(float x, float x2, float y2) {
        this.x = x;
        this.endX = x2;
        this.endY = y2;
    }

    public void calculateDelta() {
        PointUtil.store(this.startX, this.startY);
        this.deltaX = this.endX - this.startX;
        this.deltaY = this.endY - this.startY;
    }

    public Action setEnd(float endX, float endY) {
        this.endX = endX;
        this.endY = endY;
        // For example, start (2, 3) with end (10, 5) gives deltas 8 and 2.
        this.deltaX = this.endX - this.startX;
        this.deltaY = this.endY - this.startY;
        return this;
    }
}
