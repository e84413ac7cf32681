/*
 * Keeps a component's timelines by name and runs each played one as a Playing action attached to
 * the component. queueEvent replaces any earlier run of the same name, attaches the new action and
 * fires Start. The action applies the keys over time; when it ends, it removes itself and fires
 * Complete. playing holds the runs in progress, and isQueued and stop work through it. After
 * dispose the player has no owner, so queueEvent does nothing.
 */
package com.ui;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import unnamed.Action;

/**
 * Plays a component's timelines. queueEvent starts one by name after a delay, for a number of
 * passes. Each key (GearData) becomes a gear that is
 * applied to its child (or the component for index -1) when the timeline reaches its time: a key
 * with a tween runs from its start value to its end value over its length, one without sets its
 * value. Scale, alpha, color, skew (origin) and shake keys are played; other kinds are skipped.
 */
class EventPlayer {

    /**
     * One run of a timeline: a gear and a target per key, plus which keys have finished on the
     * current pass.
     */
    class Playing extends Action {
        final ComponentEntry entry;
        final GearBase[] gears;
        final SceneNode[] targets;
        final boolean[] done;
        float time;
        float wait;
        int passes;

        Playing(ComponentEntry entry, float delay, int passes) {
            this.entry = entry;
            this.wait = delay;
            this.passes = passes;
            int n = entry.items.length;
            gears = new GearBase[n];
            targets = new SceneNode[n];
            done = new boolean[n];
            for (int i = 0; i < n; i++) {
                GearData g = entry.items[i];
                gears[i] = createGear(g);
                // Targets are looked up once, when the run starts, so a key's index must be
                // negative or a valid child index; ComponentEntry.resolve drops keys at or past
                // the child count.
                targets[i] = g.index < 0 ? EventPlayer.this.owner : EventPlayer.this.owner.children.get(g.index);
            }
        }

        @Override
        public void onUpdate(float delta) {
            if (wait > 0) {
                wait -= delta;
                if (wait > 0)
                    return;
                // The part of the frame left over after the delay counts as timeline time: wait
                // 0.1 with delta 0.3 advances time by 0.2.
                delta = -wait;
            }
            time += delta;
            boolean all = true;
            for (int i = 0; i < gears.length; i++) {
                GearBase g = gears[i];
                // A null gear is a key kind that createGear does not play; it never holds a pass
                // open.
                if (g == null || done[i])
                    continue;
                if (time < g.startValue) {
                    all = false;
                    continue;
                }
                SceneNode target = targets[i];
                // The gear's own value is applied before its first tween step.
                if (g.frame == 0)
                    g.apply(target);
                if (g.tween != null && g.endValue > 0) {
                    // startValue is the key's start time and endValue its length: start 1, length
                    // 2 and time 2 give p = 0.5.
                    float p = (float) Math.min(1.0, (time - g.startValue) / g.endValue);
                    g.applyTween(target, (float) g.tween.ease(p));
                    if (p >= 1f)
                        done[i] = true;
                    else
                        all = false;
                } else {
                    // A key without a tween, or with a length of 0, jumps to its end state in a
                    // single step.
                    g.applyTween(target, 1f);
                    done[i] = true;
                }
            }
            if (all) {
                // Negative passes repeat forever; a positive count loses one per pass, so 3 plays
                // three passes before the run stops.
                if (passes > 1 || passes < 0) {
                    if (passes > 1)
                        passes--;
                    // Time goes back to 0 and every gear to frame 0, so each pass applies the
                    // start values again.
                    time = 0;
                    for (int i = 0; i < gears.length; i++) {
                        done[i] = false;
                        if (gears[i] != null)
                            gears[i].frame = 0;
                    }
                } else {
                    state = 2;
                }
            }
        }

        @Override
        public void end() {
            // Removes the run by name each time the action ends.
            playing.remove(entry.name);
            if (EventPlayer.this.owner != null && EventPlayer.this.owner.animation != null)
                EventPlayer.this.owner.animation.fireEvent(EventType.Complete, entry.name);
        }
    }

    private SceneNode owner;
    private final ObjectMap<String, ComponentEntry> timelines = new ObjectMap<>();
    private final ObjectMap<String, Playing> playing = new ObjectMap<>();

    EventPlayer(SceneNode owner) {
        this.owner = owner;
    }

    /** Adds a timeline; one marked autoPlay starts at once (after its delay). */
    void addTimeline(ComponentEntry entry) {
        timelines.put(entry.name, entry);
        if (entry.autoPlay)
            queueEvent(entry.name, entry.autoPlayDelay, entry.autoPlayTimes);
    }

    /**
     * Returns null for key kinds the player does not play.
     */
    static GearBase createGear(GearData data) {
        GearBase gear;
        switch (data.type) {
            case Scale:
                gear = new PairInterpolator();
                break;
            case Alpha:
                gear = new AlphaGear();
                break;
            case Color:
                gear = new ColorGear();
                break;
            case Skew:
                gear = new TweenAction();
                break;
            case Shake:
                gear = new ShapeHandler();
                break;
            default:
                return null;
        }
        return gear.setup(data);
    }

    /**
     * Plays the named timeline after delay seconds; loop is the number of passes, where -1 (and
     * any negative) plays it until stopped and 0 plays it once. Unknown names do nothing.
     */
    public void queueEvent(String name, float delay, int loop) {
        ComponentEntry entry = timelines.get(name);
        if (entry == null || owner == null)
            return;
        // Stopping first detaches any earlier run of this timeline, so two runs never drive the
        // same keys.
        stop(name);
        // A loop of 0 becomes a single pass, the same as 1.
        Playing p = new Playing(entry, delay, loop == 0 ? 1 : loop);
        playing.put(name, p);
        owner.attachEffect(p);
        if (owner.animation != null)
            owner.animation.fireEvent(EventType.Start, name);
    }

    public boolean isQueued(String name) {
        return playing.containsKey(name);
    }

    public void stop(String name) {
        Playing p = playing.remove(name);
        if (p != null && owner != null)
            owner.detachEffect(p);
    }

    public void dispose() {
        if (owner != null) {
            for (Playing p : playing.values())
                owner.detachEffect(p);
        }
        playing.clear();
        timelines.clear();
        owner = null;
    }
}
