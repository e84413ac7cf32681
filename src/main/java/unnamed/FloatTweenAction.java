/*
 * Tweens a single float on its target. begin sets the target to startValue and stores change as
 * endValue minus startValue; with start 2 and end 10, change is 8. setEndValue recomputes change,
 * so a new end value takes effect from there on.
 */
package unnamed;

public class FloatTweenAction extends BaseAction {
    public FloatTweenAction() {

    }

    public FloatTweenAction(float duration, float endValue) {
        this.duration = duration;
        this.endValue = endValue;
    }

    @Override
    public void begin() {
        target.setValue(startValue);
        change = endValue - startValue;
    }

    @Override
    public Action setEndValue(float endValue) {
        this.endValue = endValue;
        change = endValue - startValue;
        return this;
    }
}
