/*
 * Moves its target in a straight line by (deltaX, deltaY) from the position captured at start,
 * while adding vertical hops of height arcHeight on top. onStart records the start position, by
 * sets the offset, and begin snaps the target back to the start and recomputes the end point. Each
 * update then places the target from progress alone.
 */
package unnamed;

public class ParabolicMoveAction extends AnimationBase {
    float arcHeight = 0.0F;
    float targetX = 0.0F;
    float targetY = 0.0F;
    float startX = 0.0F;
    float startY = 0.0F;
    float deltaX = 0.0F;
    float deltaY = 0.0F;
    int bounces = 0;

    @Override
    public void onStart() {
        this.startX = this.target.transform.x;
        this.startY = this.target.transform.y;
    }

    /**
     * The end point uses whatever start is stored at call time; begin recomputes it from the same
     * deltas, so the order of by and onStart does not change where the move ends.
     */
    @Override
    public Action by(float dx, float dy) {
        this.deltaX = dx;
        this.deltaY = dy;
        this.targetX = this.startX + dx;
        this.targetY = this.startY + dy;
        return this;
    }

    @Override
    public void begin() {
        this.target.setPosition(this.startX, this.startY);
        this.targetX = this.startX + this.deltaX;
        this.targetY = this.startY + this.deltaY;
    }

    @Override
    protected void update(float progress) {
        // Each bounce runs one full arc over its share of the progress.
        float timeDiff = (float)this.bounces * progress;
        // Keeps only the fractional part, and 4·t·(1−t) is 0 at both ends of each arc and
        // arcHeight at its middle. With bounces = 2, progress 0.25 gives t = 0.5, which is the
        // peak, and progress 0.5 gives t = 0, which lies on the straight line. With bounces = 0
        // the motion is a plain line.
        timeDiff -= (float)((int)timeDiff);
        float parabolicProgress = this.arcHeight * 4.0F * timeDiff * (1.0F - timeDiff);
        float currentY = this.startY + parabolicProgress + this.deltaY * progress;
        float currentX = this.startX + this.deltaX * progress;
        this.target.setPosition(currentX, currentY);
    }
}
