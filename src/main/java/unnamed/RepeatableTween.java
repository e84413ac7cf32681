/*
 * Action whose own update does nothing. It keeps repeat and play counters and gives subclasses the
 * onStart, onEnd and applyValue hooks. setTarget calls onStart, start calls onEnd, and onRepeat
 * resets time, flips direction and counts one play.
 */
package unnamed;

public class RepeatableTween extends Action {
    protected int repeatCount = 0;
    protected int repeatIndex = 0;
    protected boolean useCountLimit = false;
    protected boolean reversed = false;
    protected float currentValue = 0f;
    protected float startValue = 0f;
    protected int maxCount = 0;
    protected int playCount = 0;
    protected boolean repeatEnabled = false;

    @Override
    public Action setInterpolator(EaseType easeType) {
        return this;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }



    /**
     * Example: with a repeat count of 3, the tween is finished once repeatIndex passes 3, and -1
     * means it never finishes. With neither limit active it reports finished at once, because
     * isEnabled is always true.
     */
    @Override
    public boolean isFinished() {
        if (useCountLimit) {
            return maxCount != -1 && playCount > maxCount;
        } else if (repeatEnabled) {
            return repeatCount != -1 && repeatIndex > repeatCount;
        }
        return isEnabled();
    }

    @Override
    public void onUpdate(float p) {

    }

    @Override
    public Action setTarget(com.ui.SceneNode target) {
        this.target = target;
        onStart();
        return this;
    }

    @Override
    /**
     * 开始效果
     */
    public Action start() {
        elapsed = 0.0f;
        state = 1;
        // A zero start value counts as unset, so currentValue keeps what it holds.
        if (startValue != 0) currentValue = startValue;
        onEnd();
        return this;
    }

    @Override
    public void stop() {
        state = 0;
    }

    @Override
    public Action setValue(float value) {
        this.currentValue = value;
        this.startValue = value;
        return this;
    }

    protected void applyValue(float val) {
    }

    public void onStart() {
    }

    protected void onEnd() {
    }

    public void onRepeat() {
        elapsed = 0.0f;
        state = 1;
        reversed = !reversed;
        playCount++;
    }

    @Override
    public Action setRepeatCount(int count) {
        // Zero only turns repeating off and leaves the old count in place. Any other value,
        // including -1, switches to repeat-count mode and resets the index to 0.
        if (count == 0) {
            repeatEnabled = false;
        } else {
            this.repeatCount = count;
            this.repeatIndex = 0;
            repeatEnabled = true;
            useCountLimit = false;
        }
        return this;
    }
}
