/*
 * Linear float tween: each update sets the target to startValue plus change times percent, so
 * start 10, change 4 and percent 0.5 give 12.
 */
package unnamed;

/**
 * Tween of one float value of its target, from startValue by change.
 */
public class BaseAction extends Action {
    protected float startValue, endValue, change;

    @Override
    protected void update(float percent) {
        target.setValue(startValue + change * percent);
    }
}
