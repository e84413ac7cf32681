/*
 * Tween that starts all child actions on the same target at once and updates them together each
 * frame. It finishes when every child has finished, and it restarts them when repetition is
 * enabled.
 */
package unnamed;

public class SequenceTween extends RepeatableTween {
    boolean finished = false;
    Action[] actions;

    public SequenceTween(Action[] actions) {
        this.actions = actions;
    }

    @Override
    public Action start() {
        super.start();
        // Each child is retargeted on every start, so children follow this tween's current target.
        if (actions != null) {
            for (Action action : actions) {
                action.setTarget(target);
                action.start();
            }
        }
        return this;
    }

    @Override
    public void reset() {
        if (target != null) {
            stepCount = 0;
            for (Action action : actions) {
                action.reset();
            }
        }
        super.reset();
    }

    @Override
    public boolean isEnabled() {
        // Reports whether the last update finished all children.
        return finished;
    }

    @Override
    public void onUpdate(float delta) {
        if (target == null || stepCount <= 0) {
            return;
        }
        elapsed += delta;
        finished = true;
        Action action1;
        for (int i = 0, size = actions.length; i < size; i++) {
            action1 = actions[i];
            // Children with stepCount 0 count as done and are not updated.
            if (action1.stepCount == 0) {
                continue;
            }
            action1.onUpdate(delta);
            if (action1.isFinished()) {
                action1.stop();
            } else {
                // Any child still running keeps the whole sequence unfinished.
                finished = false;
            }
        }
        // A repeat restarts every child and increments cycles.
        if (isEnabled() && repeatEnabled) {
            start();
            cycles++;
        }
    }
}
