/*
 * Builds timed animations for scene nodes as Action subclasses that this class only configures.
 * Each factory sets fields and a duration, onStart reads the target's current value when the
 * action begins, and update(p) writes the value interpolated for progress p. Because start values
 * are read in onStart and not when the action is built, an action made early still tweens from
 * wherever the target is when it runs. SequenceAction drives its children itself: it gives each
 * one the sequence's target and starts the next only after the previous one reports finished, so a
 * sequence can be nested or repeated as a single action.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.ui.ScaleNode;
import com.ui.SceneNode;

/**
 * Factory of the common actions: calls, waits, moves, scales, fades, rotations, shakes, curved
 * flights, removal, and sequences / parallel groups of actions. Times are seconds; "To" ends at
 * the given value, "By" adds it to the value at start.
 */
public final class Actions {
    private Actions() {
    }

    /** Runs its callback when its duration has passed (at once for 0), every pass when repeating. */
    static class CallAction extends Action {
        /**
         * Set by run(Runnable), while run(ActionCallback) sets callback instead; if both are set,
         * runnable runs first.
         */
        Runnable runnable;
        ActionCallback callback;

        @Override
        protected void update(float percent) {
            // Calls with progress below 1 do nothing, so the callback fires only on the update
            // that completes a pass.
            if (percent >= 1f) {
                if (runnable != null)
                    runnable.run();
                if (callback != null)
                    callback.onActionCall(this);
            }
        }
    }

    /** Tweens the target's position from where it is at start to (endX, endY). */
    static class MoveAction extends Action {
        float startX, startY, endX, endY, byX, byY;
        boolean relative;

        /**
         * The start is read here rather than at construction, so moveBy offsets from the position
         * the target has when the action begins. For example, a start of (10, 20) with byX 5 gives
         * endX 15, and p = 0.5 then gives x = 12.5.
         */
        @Override
        public void onStart() {
            startX = target.getX();
            startY = target.getY();
            if (relative) {
                endX = startX + byX;
                endY = startY + byY;
            }
        }

        @Override
        protected void update(float p) {
            target.setPosition(startX + (endX - startX) * p, startY + (endY - startY) * p);
        }

        @Override
        public Action setTarget(float x, float y) {
            endX = x;
            endY = y;
            relative = false;
            return this;
        }
    }

    static class ScaleAction extends Action {
        float startX, startY, endX, endY, byX, byY;
        boolean relative;

        /**
         * Works like MoveAction but on scale: with relative set, the end is start plus by, so
         * scaleBy(…, 0.5f, …) on a node at scale 1 ends at 1.5.
         */
        @Override
        public void onStart() {
            startX = target.getScaleX();
            startY = target.getScaleY();
            if (relative) {
                endX = startX + byX;
                endY = startY + byY;
            }
        }

        @Override
        protected void update(float p) {
            target.setScale(startX + (endX - startX) * p, startY + (endY - startY) * p);
        }
    }

    static class AlphaAction extends Action {
        float start, end;

        @Override
        public void onStart() {
            // The fade starts from the target's alpha at start time, not at creation.
            start = target.getAlpha();
        }

        @Override
        protected void update(float p) {
            target.setAlpha(start + (end - start) * p);
        }

        @Override
        public Action setEndValue(float value) {
            end = value;
            return this;
        }
    }

    static class RotateAction extends Action {
        float start, end;

        @Override
        public void onStart() {
            start = target.getRotation();
        }

        @Override
        protected void update(float p) {
            target.setRotation(start + (end - start) * p);
        }

        @Override
        public Action setEndValue(float value) {
            end = value;
            return this;
        }
    }

    /** Moves the target randomly within +-amountX, +-amountY of its start and puts it back at the end. */
    static class ShakeAction extends Action {
        float startX, startY, amountX, amountY;

        @Override
        public void onStart() {
            startX = target.getX();
            startY = target.getY();
        }

        @Override
        protected void update(float p) {
            // Every frame before the end jumps to a new random offset rather than easing between
            // offsets. The last frame restores the exact start so the shake leaves no drift.
            if (p >= 1f)
                target.setPosition(startX, startY);
            else
                target.setPosition(startX + MathUtils.random(-amountX, amountX), startY + MathUtils.random(-amountY, amountY));
        }
    }

    /** Moves the target out by (byX, byY) and back along a half sine, ending where it began. */
    static class LungeAction extends Action {
        float startX, startY, byX, byY;

        @Override
        public void onStart() {
            startX = target.getX();
            startY = target.getY();
        }

        @Override
        protected void update(float p) {
            // sin(p·π) is 0 at both ends and 1 at p = 0.5. With byX 10, the target is 10 out at
            // half time, about 7.07 out at p = 0.25, and back at the start when p = 1.
            float k = MathUtils.sin(p * MathUtils.PI);
            target.setPosition(startX + byX * k, startY + byY * k);
        }
    }

    /**
     * Flies from (x0, y0) to (x1, y1) on a quadratic curve whose control point lies at `along`
     * of the way, pushed sideways by `bend` times the distance to side dir (1 or -1); the target
     * turns by `turns` full turns on the way and its scale grows by `grow`.
     */
    static class FlightAction extends Action {
        float x0, y0, x1, y1, bend, grow, along, turns;
        int dir;
        float cx, cy, startRotation, startScaleX, startScaleY;

        @Override
        public void onStart() {
            // (nx, ny) is the unit normal (-dy, dx)/dist, perpendicular to the path. For (0,0) to
            // (100,0) with along 0.5, bend 0.2 and dir 1, the control point is (50, 20), and at p
            // = 0.5 the target is at (50, 10).
            float dx = x1 - x0;
            float dy = y1 - y0;
            float dist = (float) Math.sqrt(dx * dx + dy * dy);
            // The dist == 0 guard avoids dividing by zero; the control point then falls on the
            // start point and the flight stays in place.
            float nx = dist == 0 ? 0 : -dy / dist;
            float ny = dist == 0 ? 0 : dx / dist;
            cx = x0 + dx * along + nx * bend * dist * dir;
            cy = y0 + dy * along + ny * bend * dist * dir;
            startRotation = target.getRotation();
            startScaleX = target.getScaleX();
            startScaleY = target.getScaleY();
        }

        @Override
        protected void update(float p) {
            float q = 1 - p;
            target.setPosition(q * q * x0 + 2 * q * p * cx + p * p * x1, q * q * y0 + 2 * q * p * cy + p * p * y1);
            // dir also sets the spin direction: turns 1 with dir -1 rotates by -360 degrees over
            // the flight.
            target.setRotation(startRotation + 360f * turns * dir * p);
            target.setScale(startScaleX + grow * p, startScaleY + grow * p);
        }
    }

    /** Tweens a progress bar (ScaleNode) from its ratio at start to end. */
    static class ProgressAction extends Action {
        float start, end;

        @Override
        public void onStart() {
            // If the target is not a ScaleNode, start is 0 and update writes nothing, so the
            // action only lets its time pass.
            start = target instanceof ScaleNode ? ((ScaleNode) target).getScale() : 0;
        }

        @Override
        protected void update(float p) {
            if (target instanceof ScaleNode)
                ((ScaleNode) target).setRatio(start + (end - start) * p);
        }
    }

    /** Tweens the size from the size at start to (width, height). */
    static class SizeAction extends Action {
        float startW, startH, endW, endH;

        @Override
        public void onStart() {
            startW = target.getWidth();
            startH = target.getHeight();
        }

        @Override
        protected void update(float p) {
            target.setSize(startW + (endW - startW) * p, startH + (endH - startH) * p);
        }
    }

    /** Moves along the quadratic curve p0, p1 (control point), p2. */
    static class BezierAction extends Action {
        /**
         * The three points are copied in bezierMove with Vector2.set, so later changes to the
         * caller's vectors do not move the path. With no onStart, the motion always begins at p0,
         * wherever the target was.
         */
        final Vector2 p0 = new Vector2(), p1 = new Vector2(), p2 = new Vector2();

        @Override
        protected void update(float p) {
            float q = 1 - p;
            target.setPosition(q * q * p0.x + 2 * q * p * p1.x + p * p * p2.x,
                    q * q * p0.y + 2 * q * p * p1.y + p * p * p2.y);
        }
    }

    /** Moves to (x, y) in `count` hops; each hop lifts the target by `height` (negative is up). */
    static class JumpAction extends Action {
        float startX, startY, endX, endY, height;
        int count;

        @Override
        public void onStart() {
            startX = target.getX();
            startY = target.getY();
        }

        @Override
        protected void update(float p) {
            // A count of 0 or less is treated as a single hop. With count 2 at p = 0.25, hops is
            // 0.5 and t is 0.5, so the lift 4·t·(1−t) reaches its full height.
            float hops = Math.max(count, 1) * p;
            float t = hops - (int) hops;
            // Forces the last frame onto the ground, so that rounding in hops cannot leave a
            // leftover lift at the end point.
            if (p >= 1f)
                t = 0;
            float lift = height * 4f * t * (1 - t);
            target.setPosition(startX + (endX - startX) * p, startY + (endY - startY) * p + lift);
        }
    }

    /** Runs its actions one after another, each on this action's target. */
    static class SequenceAction extends Action {
        final Action[] actions;
        int index;

        SequenceAction(Action[] actions) {
            // The varargs array is stored as given, not copied, so a caller that passes an
            // explicit array shares it with the sequence.
            this.actions = actions;
        }

        @Override
        public void begin() {
            index = 0;
            if (actions.length > 0)
                actions[0].setTarget(target).start();
        }

        @Override
        public void act(float delta) {
            // State 0 is handled by starting on the first act, and state 2 by ignoring further
            // calls once the sequence is done.
            if (state == 0)
                start();
            if (state == 2)
                return;
            stepCount++;
            // Time beyond the delay is passed on to the first child. With a delay of 0.5, waited
            // 0.4 and delta 0.2, waited becomes 0.6 and the child gets 0.1.
            if (waited < delayTime) {
                waited += delta;
                if (waited < delayTime)
                    return;
                delta = waited - delayTime;
            }
            while (index < actions.length) {
                Action a = actions[index];
                a.act(delta);
                if (!a.isFinished())
                    return;
                a.finish();
                // Later children in the same call get a zero delta, so children that complete
                // instantly all run within one frame, while a timed child begins counting on the
                // next frame.
                delta = 0;
                index++;
                if (index < actions.length)
                    actions[index].setTarget(target).start();
            }
            // A negative repeatCount is never decremented and so repeats forever; a positive count
            // is used up one pass at a time. Every child is reset before begin() restarts from the
            // first child.
            if (repeatCount != 0) {
                if (repeatCount > 0)
                    repeatCount--;
                cycles++;
                for (Action a : actions)
                    a.reset();
                begin();
            } else {
                state = 2;
            }
        }
    }

    public static Action run(Runnable runnable) {
        CallAction a = new CallAction();
        a.runnable = runnable;
        return a;
    }

    public static Action run(ActionCallback callback) {
        CallAction a = new CallAction();
        a.callback = callback;
        return a;
    }

    /** Calls runnable when duration (set later with setDuration) has passed. */
    public static Action callback(Runnable runnable) {
        return run(runnable);
    }

    /** Waits seconds and does nothing else. */
    public static Action delay(float seconds) {
        // A plain Action with a duration does nothing on update, so it only takes up time, for
        // example as a gap inside a sequence.
        return new Action().setDuration(seconds);
    }

    public static Action delay(float seconds, Runnable runnable) {
        return run(runnable).setDuration(seconds);
    }

    public static Action delay(float seconds, ActionCallback callback) {
        return run(callback).setDuration(seconds);
    }

    public static Action delayRun(float seconds, Runnable runnable) {
        return delay(seconds, runnable);
    }

    public static Action delayCall(float seconds, Runnable runnable) {
        return delay(seconds, runnable);
    }

    public static Action runAfter(float seconds, Runnable runnable) {
        return delay(seconds, runnable);
    }

    /** Calls back after seconds; with repeat(-1) every seconds. */
    public static Action timer(float seconds, ActionCallback callback) {
        return delay(seconds, callback);
    }

    public static Action every(float seconds, Runnable runnable) {
        return delay(seconds, runnable);
    }

    public static Action moveTo(float duration, float x, float y) {
        MoveAction a = new MoveAction();
        a.endX = x;
        a.endY = y;
        a.setDuration(duration);
        return a;
    }

    public static Action moveTo(float duration, float x, float y, Easing easing) {
        return moveTo(duration, x, y).setEasing(easing);
    }

    public static Action moveTo(float duration, float x, float y, EaseType easeType) {
        return moveTo(duration, x, y).setInterpolator(easeType);
    }

    public static Action moveBy(float duration, float dx, float dy) {
        MoveAction a = new MoveAction();
        a.relative = true;
        a.byX = dx;
        a.byY = dy;
        a.setDuration(duration);
        return a;
    }

    public static Action moveBy(float duration, float dx, float dy, EaseType easeType) {
        return moveBy(duration, dx, dy).setInterpolator(easeType);
    }

    /** A move to (x, y) with the given easing, retargeted later with setValues(x, y). */
    public static Action colorAction(float duration, float x, float y, Easing easing) {
        return moveTo(duration, x, y, easing);
    }

    /** Sets the scale at once. */
    public static Action scaleTo(float scale) {
        return scaleTo(0f, scale);
    }

    public static Action scaleTo(float duration, float scale) {
        return scaleTo(duration, scale, scale);
    }

    public static Action scaleTo(float duration, float scaleX, float scaleY) {
        ScaleAction a = new ScaleAction();
        a.endX = scaleX;
        a.endY = scaleY;
        a.setDuration(duration);
        return a;
    }

    public static Action scaleTo(float duration, float scale, EaseType easeType) {
        return scaleTo(duration, scale).setInterpolator(easeType);
    }

    public static Action scaleBy(float duration, float by, EaseType easeType) {
        ScaleAction a = new ScaleAction();
        a.relative = true;
        a.byX = by;
        a.byY = by;
        a.setDuration(duration);
        return a.setInterpolator(easeType);
    }

    public static Action alphaTo(float alpha) {
        // A duration of 0 sets the alpha on the first update.
        return alpha(0f, alpha);
    }

    public static Action alpha(float duration, float alpha) {
        AlphaAction a = new AlphaAction();
        a.end = alpha;
        a.setDuration(duration);
        return a;
    }

    public static Action alphaTo(float duration, float alpha, Easing easing) {
        return alpha(duration, alpha).setEasing(easing);
    }

    public static Action fadeTo(float duration, float alpha) {
        return alpha(duration, alpha);
    }

    /**
     * fadeIn, fadeOut and fadeTo all tween to the given alpha; the direction depends only on the
     * target's alpha at start compared with alpha.
     */
    public static Action fadeIn(float duration, float alpha) {
        return alpha(duration, alpha);
    }

    public static Action fadeOut(float duration, float alpha) {
        return alpha(duration, alpha);
    }

    public static Action fadeOut(float duration) {
        return alpha(duration, 0f);
    }

    public static Action rotateTo(float duration, float rotation, Easing easing) {
        RotateAction a = new RotateAction();
        a.end = rotation;
        a.setDuration(duration);
        return a.setEasing(easing);
    }

    public static Action shake(float duration, float amountX, float amountY) {
        ShakeAction a = new ShakeAction();
        a.amountX = amountX;
        a.amountY = amountY;
        a.setDuration(duration);
        return a;
    }

    public static Action shakeBy(float duration, float dx, float dy) {
        LungeAction a = new LungeAction();
        a.byX = dx;
        a.byY = dy;
        a.setDuration(duration);
        return a;
    }

    public static Action moveAndRotate(float duration, float x0, float y0, float x1, float y1,
                                       float bend, float grow, float along, float turns, int dir) {
        FlightAction a = new FlightAction();
        a.x0 = x0;
        a.y0 = y0;
        a.x1 = x1;
        a.y1 = y1;
        a.bend = bend;
        a.grow = grow;
        a.along = along;
        a.turns = turns;
        a.dir = dir;
        a.setDuration(duration);
        return a;
    }

    public static Action arcFly(float duration, float x0, float y0, float x1, float y1,
                                float bend, float grow, float along, float turns, int dir) {
        return moveAndRotate(duration, x0, y0, x1, y1, bend, grow, along, turns, dir);
    }

    /** Tweens a progress bar's ratio to value. */
    public static Action progressTo(float duration, float value) {
        ProgressAction a = new ProgressAction();
        a.end = value;
        a.setDuration(duration);
        return a;
    }

    /** Tweens the node's size (a bar's width and height) to width x height. */
    public static Action scaleBar(float duration, float width, float height) {
        SizeAction a = new SizeAction();
        a.endW = width;
        a.endH = height;
        a.setDuration(duration);
        return a;
    }

    /** Sets the alpha to from at start and tweens it to to over duration. */
    public static Action color(float duration, float from, float to) {
        // The override fixes start at from instead of reading the target's alpha. The target
        // therefore jumps to from on the first update, whatever its current alpha is.
        AlphaAction a = new AlphaAction() {
            @Override
            public void onStart() {
                start = from;
            }
        };
        a.end = to;
        a.setDuration(duration);
        return a;
    }

    /** Sets the alpha to from and tweens it to to over 0.3 seconds. */
    public static Action fadeFromTo(float from, float to) {
        return color(0.3f, from, to);
    }

    public static Action bezierMove(float duration, Vector2 p0, Vector2 p1, Vector2 p2) {
        BezierAction a = new BezierAction();
        a.p0.set(p0);
        a.p1.set(p1);
        a.p2.set(p2);
        a.setDuration(duration);
        return a;
    }

    public static Action jumpTo(float duration, float x, float y, float height, int count) {
        JumpAction a = new JumpAction();
        a.endX = x;
        a.endY = y;
        a.height = height;
        a.count = count;
        a.setDuration(duration);
        return a;
    }

    /** The curved flight of moveAndRotate. */
    public static Action jumpTo(float duration, float x0, float y0, float x1, float y1,
                                float bend, float grow, float along, float turns, int dir) {
        return moveAndRotate(duration, x0, y0, x1, y1, bend, grow, along, turns, dir);
    }

    /** Disposes the target, which takes it out of its parent. */
    public static Action removeSelf() {
        // Unlike the plain CallAction, this update disposes the target on any call, regardless of
        // percent. The null check covers an action that was never given a target.
        return new CallAction() {
            @Override
            protected void update(float percent) {
                SceneNode node = target;
                if (node != null)
                    node.dispose();
            }
        };
    }

    public static Action removeActor() {
        return removeSelf();
    }

    public static Action sequence(Action... actions) {
        return new SequenceAction(actions);
    }

    /** Runs the actions together; done when all are. */
    public static Action parallel(Action... actions) {
        return new SequenceTween(actions);
    }
}
