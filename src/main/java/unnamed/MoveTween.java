/*
 * Moves its target from a start point to targetX, targetY by keeping the offsets dx and dy;
 * setTarget recomputes them.
 */
package unnamed;

public class MoveTween extends TweenAction {
	public MoveTween() {
	}

	public MoveTween(float duration, float arg1, float arg2) {
		this.duration = duration;
		targetX = arg1;
		targetY = arg2;
	}

	@Override
	public void updateDeltas() {
		// Puts the target back at the start point before the offsets are taken.
		target.setPosition(startX, startY);
		dx = targetX - startX;
		dy = targetY - startY;
	}

	@Override
	public Action setTarget(float arg1, float arg2) {
		targetX = arg1;
		targetY = arg2;
		dx = targetX - startX;
		dy = targetY - startY;
		return this;
	}
}
