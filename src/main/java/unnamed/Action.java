/*
 * Keeps a small state machine made of state, waited, elapsed and cycles, which only act and
 * onUpdate advance. start and reset both go back to a fresh pass; they differ in whether the
 * action counts as running afterwards. Subclasses change a target by overriding the hooks, whose
 * order per run is onStart, begin, then update and applyValue each frame, onReset between passes,
 * and end when the manager calls finish. Every setter returns this for chaining; the value setters
 * do nothing here and are for concrete tweens to override.
 */
package unnamed;

import com.ui.SceneNode;

/**
 * A timed effect on a node, run by the per-UI action list (AudioManager) or by a parent action.
 * The manager calls act(delta) each frame; the first call starts the action, later calls wait out
 * the delay and then pass the time to onUpdate. The default onUpdate is a tween over duration: it
 * eases elapsed / duration and hands the result to update and applyValue, and once that reaches 1
 * it repeats (repeatCount; -1 repeats for ever) or finishes. isDone then tells the manager to call
 * finish and drop the action.
 */
public class Action {
    /** Link in the manager's list; 0 means not linked. */
    public long id;
    /** The node whose list holds this action. */
    public SceneNode owner;
    /**
     * Neighbours in the manager's list; this class never reads or sets them.
     */
    Action next;
    Action prev;

    /** The node the action changes; defaults to the owner when it is bound. */
    public SceneNode target;
    /** Tween length in seconds. */
    public float duration;
    /** Seconds to wait after start before time counts. */
    public float delayTime;
    /**
     * Seconds counted in the current pass after the delay; start, reset and each repeat clear it.
     */
    public float elapsed;
    /** 0 not started, 1 running, 2 finished. */
    public int state;
    /** Frames run since start; 0 until started. */
    public int stepCount;
    /** Completed passes. */
    public int cycles;
    /** Passes still to run after the current one; -1 is endless. */
    public int repeatCount;
    /**
     * Returned by getType; this class never sets it.
     */
    public int type;
    public Easing easing;
    /**
     * Delay seconds counted so far; once it reaches delayTime, act no longer adds to it.
     */
    protected float waited;

    public Action() {
    }

    /** Called by the manager when the action joins a node's list. */
    public void bindTo(SceneNode node) {
        this.owner = node;
        // A target set before binding is kept.
        if (this.target == null)
            setTarget(node);
    }

    /** A finished action that is added again runs again from its start. */
    public void onAdded() {
        // A running or not-started action keeps its state.
        if (state == 2)
            state = 0;
    }

    public void onRemoved() {
    }

    public int getType() {
        return type;
    }

    /** One frame: starts on the first call, then waits the delay, then updates. */
    public void act(float delta) {
        // start sets stepCount to 1, and the increment below makes it 2 on the first frame.
        if (state == 0)
            start();
        // Finished or stopped actions do nothing and count no frame.
        if (state == 2)
            return;
        stepCount++;
        if (waited < delayTime) {
            waited += delta;
            if (waited < delayTime)
                return;
            // Example: with delayTime 0.5 and frames of 0.2, act returns early at 0.2 and 0.4. At
            // 0.6, only the 0.1 past the delay goes to onUpdate.
            delta = waited - delayTime;
        }
        onUpdate(delta);
    }

    public boolean isDone() {
        return isFinished();
    }

    /** Runs once when the manager drops a finished action. */
    public void finish() {
        end();
    }

    /** Starts (or restarts) the action from its beginning. */
    public Action start() {
        // waited is cleared too, so a restart waits the whole delay again.
        elapsed = 0;
        waited = 0;
        state = 1;
        stepCount = 1;
        onStart();
        begin();
        return this;
    }

    /** Hook: the action starts; read start values from the target here. */
    public void onStart() {
    }

    /** Hook: after onStart; put the target in its start state here. */
    public void begin() {
    }

    /** Hook: the action has finished. */
    public void end() {
    }

    /** Advances the tween by delta seconds. */
    public void onUpdate(float delta) {
        elapsed += delta;
        // Example: duration 2 and elapsed 0.5 give p 0.25. A duration of 0 or less gives 1 at
        // once, ending the pass in one frame.
        float p = duration > 0 ? Math.min(1f, elapsed / duration) : 1f;
        // No easing means linear progress.
        float v = easing != null ? (float) easing.ease(p) : p;
        update(v);
        applyValue(v);
        if (p >= 1f) {
            cycles++;
            // Example: repeatCount 2 runs three passes, counting down 2, 1, 0, and cycles ends at
            // 3; -1 is never counted down.
            if (repeatCount != 0) {
                if (repeatCount > 0)
                    repeatCount--;
                // Time past the end of a pass is dropped, not carried into the next pass.
                elapsed = 0;
                onReset();
            } else {
                // The final update and applyValue calls have already received p 1 above.
                state = 2;
            }
        }
    }

    /** Hook: the eased progress, 0 to 1. */
    protected void update(float percent) {
    }

    /** Hook: the eased progress, 0 to 1, after update. */
    protected void applyValue(float percent) {
    }

    public boolean isFinished() {
        return state == 2;
    }

    public boolean isEnabled() {
        return state == 1;
    }

    /** Ends the action; a parallel group (SequenceTween) skips it from then on (stepCount 0). */
    public void stop() {
        // Unlike finish, stop does not call end.
        state = 2;
        stepCount = 0;
    }

    /** Back to the not-started state. */
    public void reset() {
        // Unlike start, reset leaves state at 0, so the next act starts the action again; cycles
        // and repeatCount are not restored.
        elapsed = 0;
        waited = 0;
        state = 0;
        stepCount = 0;
        onReset();
    }

    /** Hook: put the target back to where a new pass starts. */
    public void onReset() {
    }

    public Action attach(SceneNode node) {
        return setTarget(node);
    }

    /**
     * Only the target is cleared; the owner stays.
     */
    public void detach() {
        this.target = null;
    }

    public Action setTarget(SceneNode node) {
        this.target = node;
        return this;
    }

    /** Retargets the end value of a one-value tween. */
    public Action setTarget(float value) {
        return setEndValue(value);
    }

    /** Retargets the end point of a two-value tween. */
    public Action setTarget(float x, float y) {
        return this;
    }

    public Action setValues(float x, float y) {
        return setTarget(x, y);
    }

    public Action setEndValue(float value) {
        return setEnd(value);
    }

    public Action setEnd(float value) {
        return this;
    }

    public Action setValue(float value) {
        return this;
    }

    public Action setDelta(float value) {
        return this;
    }

    public Action setDelta(float x, float y) {
        return this;
    }

    public Action by(float x, float y) {
        return setDelta(x, y);
    }

    public Action setInterpolator(EaseType easeType) {
        // A null type clears the easing, which makes progress linear.
        this.easing = easeType == null ? null : easeType.easing();
        return this;
    }

    public Action setEasing(Easing easing) {
        this.easing = easing;
        return this;
    }

    public Action setDuration(float duration) {
        this.duration = duration;
        return this;
    }

    /** Delay counted in frames at 60 a second. */
    public Action setDelay(int frames) {
        // Example: 30 frames gives 0.5 s; the float divisor keeps 30 / 60 from truncating to 0.
        this.delayTime = frames / 60f;
        return this;
    }

    public Action delay(float seconds) {
        this.delayTime = seconds;
        return this;
    }

    /** Extra passes after the first; -1 repeats for ever. */
    public Action setRepeatCount(int count) {
        this.repeatCount = count;
        return this;
    }

    public Action setRepeat(int count) {
        return setRepeatCount(count);
    }

    public Action repeat(int count) {
        return setRepeatCount(count);
    }
}
