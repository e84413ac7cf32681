/*
 * Animates a ScaleNode's ratio from the scale captured at attach time to that start value plus
 * delta, moving linearly with the percent passed to update.
 */
package unnamed;

public class ValueTween extends AnimationBase {

    com.ui.ScaleNode target;
    float endValue = 0.0f;
    float startValue = 0.0f;
    float delta = 0.0f;

    @Override
    public Action attach(com.ui.SceneNode node) {
        this.node = node;
        this.target = (com.ui.ScaleNode)node;
        // The start value is captured when attaching, so setDelta must come after attach to
        // measure from the current scale.
        captureStart();
        return this;
    }

    @Override
    public void detach() {
        this.node = null;
        this.target = null;
    }

    @Override
    public void captureStart() {
        // The start is read with getScale, while update and rewind write through setRatio.
        startValue = target.getScale();
    }

    @Override
    public Action setDelta(float delta) {
        endValue = startValue + delta;
        this.delta = delta;
        return this;
    }

    @Override
    public void rewind() {
        target.setRatio(startValue);
        endValue = startValue + delta;
    }

    @Override
    protected void update(float percent) {
        // Example: start 1.0 and delta 0.5 at percent 0.5 give a ratio of 1.25.
        target.setRatio(startValue + delta * percent);
    }

}
