/*
 * Animates target's float value linearly from startValue to endValue. begin sets the start value
 * and caches the difference, and update scales that difference by the factor it is given.
 */
package unnamed;

public class FloatAnimation extends AnimationBase {
    float startValue = 0F;
    float endValue = 0F;
    float delta = 0F;

    @Override
    public void end() {

    }

    public FloatAnimation(float dur, float start, float end) {
        duration = dur;
        startValue = start;
        endValue = end;
    }


    @Override
    public void begin() {
        target.setValue(startValue);
        delta = endValue - startValue;
    }

    @Override
    public Action setEnd(float end) {
        endValue = end;
        // delta is recomputed so a new end also applies after begin. For example, start 2 and end
        // 10 give a delta of 8, and update(0.25) sets the value to 4.
        delta = endValue - startValue;
        return this;
    }


    @Override
    protected void update(float i) {
        float v = startValue + (delta * i);
        target.setValue(v);
    }
}
