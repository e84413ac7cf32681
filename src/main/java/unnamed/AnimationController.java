/*
 * Keeps one AnimationState per track index and advances, poses and reports on them. update moves
 * each entry's time, queues key events and completions, then drains the queue to the listeners.
 * setAnimation and clearTracks raise start, interrupt, end and dispose at once. apply runs each
 * entry's timelines, which write bone transforms and slot attachment and colour into the
 * SpriteState. Nothing is posed until apply is called after update.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;

/**
 * Plays skeleton animations on numbered tracks: update advances time and raises start, complete,
 * end and key events to the listeners; apply poses a SpriteState at the current times.
 */
public class AnimationController {
    private final SkeletonSource source;
    /**
     * Indexed by track number; gaps are null and are skipped by update, apply and clearTracks.
     */
    private final Array<AnimationState> tracks = new Array<>();
    /**
     * A SnapshotArray, so listeners can be added or removed from inside a callback without
     * disturbing the delivery in progress.
     */
    private final SnapshotArray<AnimationListener> listeners = new SnapshotArray<>(AnimationListener.class);
    /** Notifications raised during update, delivered after every track has advanced. */
    private final Array<Object> queue = new Array<>();
    private float timeScale = 1;

    public AnimationController(SkeletonSource source) {
        if (source == null) throw new IllegalArgumentException("source cannot be null.");
        this.source = source;
    }

    public SkeletonSource getSource() {
        return source;
    }

    /**
     * Replaces whatever plays on the track; the old entry is interrupted, ended and disposed
     * before the new one starts.
     */
    public AnimationState setAnimation(int trackIndex, Animation animation, boolean loop) {
        // Rejects a null animation before the track list is padded with nulls up to trackIndex, so
        // track 3 on an empty controller leaves tracks 0 to 2 null.
        if (animation == null) throw new IllegalArgumentException("animation cannot be null.");
        while (tracks.size <= trackIndex) tracks.add(null);
        AnimationState previous = tracks.get(trackIndex);
        AnimationState entry = new AnimationState(trackIndex, animation, loop);
        // The new entry is in place before the old one's events fire, so a listener that calls
        // getCurrent during them already sees the new entry.
        tracks.set(trackIndex, entry);
        if (previous != null) {
            // Each of these notifications drains the queue at once, so the old entry's interrupt,
            // end and dispose all arrive before the new entry's start.
            notify(EventKind.interrupt, previous, null);
            notify(EventKind.end, previous, null);
            notify(EventKind.dispose, previous, null);
        }
        notify(EventKind.start, entry, null);
        return entry;
    }

    /** The entry playing on the track, or null. */
    public AnimationState getCurrent(int trackIndex) {
        return trackIndex < tracks.size ? tracks.get(trackIndex) : null;
    }

    public void clearTracks() {
        for (int i = 0; i < tracks.size; i++) {
            AnimationState entry = tracks.get(i);
            if (entry == null) continue;
            tracks.set(i, null);
            // Cleared entries get end and dispose but no interrupt, unlike entries replaced by
            // setAnimation.
            notify(EventKind.end, entry, null);
            notify(EventKind.dispose, entry, null);
        }
    }

    /**
     * Advances every track by delta seconds. Keys passed over fire onEvent; a looping entry fires
     * onComplete each time it wraps, a single-play entry once when it reaches its end.
     */
    public void update(float delta) {
        // Each entry advances by delta times the controller scale times its own scale; 0.5 s at
        // scales 2 and 0.5 adds 0.5 s.
        delta *= timeScale;
        for (int i = 0; i < tracks.size; i++) {
            AnimationState entry = tracks.get(i);
            if (entry == null) continue;
            float last = entry.time;
            entry.time += delta * entry.timeScale;
            float duration = entry.animation.duration;
            if (entry.loop && duration > 0) {
                // These are the whole passes completed before and after the step. For example,
                // duration 2 and time 1.5 to 2.5 give lastLoop 0 and loop 1; keys in (1.5, 2] are
                // queued, one complete follows, then keys in [0, 0.5].
                int lastLoop = (int) (last / duration), loop = (int) (entry.time / duration);
                // When the step wraps, this first range runs to the end of the animation. A key
                // exactly at its start is included only when the entry had not advanced before.
                queueKeys(entry, last % duration, loop > lastLoop ? duration : entry.time % duration, last == 0);
                for (int n = lastLoop; n < loop; n++) {
                    notify(EventKind.complete, entry, null);
                    // Passes skipped wholly by a large delta still fire all their keys. Time 1.5
                    // to 4.5 with duration 2 gives two completes with a full [0, 2] pass of keys
                    // between them.
                    if (n + 1 < loop) queueKeys(entry, 0, duration, true);
                }
                if (loop > lastLoop) queueKeys(entry, 0, entry.time % duration, true);
            } else {
                // A single-play entry clamps both ends to the duration, so keys beyond it never
                // fire, and time keeps growing past the end without further events.
                queueKeys(entry, Math.min(last, duration), Math.min(entry.time, duration), last == 0);
                // Complete fires once, on the step that crosses the duration; a zero-length
                // animation completes on its first step with a positive delta.
                if (last < duration && entry.time >= duration || duration == 0 && last == 0 && entry.time > 0) {
                    notify(EventKind.complete, entry, null);
                }
            }
        }
        drain();
    }

    private void queueKeys(AnimationState entry, float from, float to, boolean includeFrom) {
        Animation animation = entry.animation;
        for (int i = 0; i < animation.eventTimes.size; i++) {
            float t = animation.eventTimes.get(i);
            // A key fires when from < t <= to, and also at t == from when includeFrom is set; a
            // key at 0 therefore fires on the first step and after each wrap.
            if ((t > from || includeFrom && t == from) && t <= to) {
                notify(EventKind.event, entry, animation.eventNames.get(i));
            }
        }
    }

    private void notify(EventKind kind, AnimationState entry, String eventName) {
        queue.add(kind);
        queue.add(entry);
        queue.add(eventName);
        // Lifecycle kinds flush the queue immediately, which also delivers any event or complete
        // already waiting ahead of them.
        if (kind != EventKind.event && kind != EventKind.complete) drain();
    }

    private void drain() {
        while (queue.size > 0) {
            EventKind kind = (EventKind) queue.removeIndex(0);
            AnimationState entry = (AnimationState) queue.removeIndex(0);
            String eventName = (String) queue.removeIndex(0);
            // begin and end bracket the loop, so changes to the listener array made inside a
            // callback only take effect for later deliveries.
            AnimationListener[] items = listeners.begin();
            try {
                for (int i = 0, n = listeners.size; i < n; i++) {
                    AnimationListener listener = items[i];
                    switch (kind) {
                        case start: listener.onStart(entry); break;
                        case interrupt: listener.onInterrupt(entry); break;
                        case end: listener.onEnd(entry); break;
                        case dispose: listener.onDispose(entry); break;
                        case complete: listener.onComplete(entry); break;
                        case event: listener.onEvent(entry, new SpineEvent(eventName)); break;
                    }
                }
            } finally {
                listeners.end();
            }
        }
    }

    /**
     * Poses the skeleton with every track at its current time; later tracks override earlier
     * ones. Returns whether any track was applied.
     */
    public boolean apply(SpriteState state) {
        boolean applied = false;
        for (int i = 0; i < tracks.size; i++) {
            AnimationState entry = tracks.get(i);
            if (entry == null) continue;
            // Timelines write values computed from the setup pose rather than adding to the
            // current one, so a later track touching the same bone or slot replaces what an
            // earlier one wrote.
            entry.animation.apply(state, entry.getAnimationTime());
            applied = true;
        }
        return applied;
    }

    public void addListener(AnimationListener listener) {
        if (listener == null) throw new IllegalArgumentException("listener cannot be null.");
        listeners.add(listener);
    }

    public void removeListener(AnimationListener listener) {
        listeners.removeValue(listener, true);
    }

    public void setTimeScale(float timeScale) {
        this.timeScale = timeScale;
    }

    public float getTimeScale() {
        return timeScale;
    }

    private enum EventKind {
        start, interrupt, end, dispose, complete, event
    }

    /**
     * One animation playing on a track. Its string form is the animation name.
     */
    public static class AnimationState {
        final int trackIndex;
        final Animation animation;
        final boolean loop;
        /**
         * Seconds since the entry started; it keeps growing across loops and is wrapped only when
         * read through getAnimationTime.
         */
        float time;
        float timeScale = 1;

        AnimationState(int trackIndex, Animation animation, boolean loop) {
            this.trackIndex = trackIndex;
            this.animation = animation;
            this.loop = loop;
        }

        public Animation getAnimation() {
            return animation;
        }

        public int getTrackIndex() {
            return trackIndex;
        }

        public boolean getLoop() {
            return loop;
        }

        public float getTime() {
            return time;
        }

        public void setTimeScale(float timeScale) {
            this.timeScale = timeScale;
        }

        /** Time within the animation: wrapped when looping, held at the end otherwise. */
        public float getAnimationTime() {
            float duration = animation.duration;
            // A zero-length looping animation returns 0, since a float remainder by zero would be
            // NaN.
            if (loop) return duration == 0 ? 0 : time % duration;
            return Math.min(time, duration);
        }

        public boolean isComplete() {
            // Compares the raw time, so a looping entry reports complete from the end of its first
            // pass onward.
            return time >= animation.duration;
        }

        @Override
        public String toString() {
            return animation.name;
        }
    }

    /**
     * Receives what happens to the entries of the controller's tracks.
     */
    public interface AnimationListener {
        void onStart(AnimationState state);

        void onInterrupt(AnimationState state);

        void onEnd(AnimationState state);

        void onDispose(AnimationState state);

        void onComplete(AnimationState state);

        void onEvent(AnimationState state, SpineEvent event);
    }

    /**
     * A listener whose every method does nothing, to override only what is needed.
     */
    public static abstract class Listener implements AnimationListener {
        public void onStart(AnimationState state) {
        }

        public void onInterrupt(AnimationState state) {
        }

        public void onEnd(AnimationState state) {
        }

        public void onDispose(AnimationState state) {
        }

        /** Hands the completed entry to onState. */
        public void onComplete(AnimationState state) {
            // Subclasses that override only onState hear each completion, including every wrap of
            // a looping entry.
            onState(state);
        }

        public void onEvent(AnimationState state, SpineEvent event) {
        }

        /** Called with each entry that completes, unless onComplete is overridden. */
        public void onState(AnimationState state) {
        }
    }

    /**
     * Keyed changes to bones and slots over time, with named key events.
     */
    public static class Animation {
        final String name;
        final Array<Timeline> timelines = new Array<>();
        /**
         * eventTimes and eventNames are parallel: index i of each gives one key's time and name.
         */
        final com.badlogic.gdx.utils.FloatArray eventTimes = new com.badlogic.gdx.utils.FloatArray();
        final Array<String> eventNames = new Array<>();
        /**
         * Defaults to 0; a zero duration makes a looping entry pose at 0 and a single-play entry
         * complete on its first positive step.
         */
        float duration;

        public Animation(String name) {
            if (name == null) throw new IllegalArgumentException("name cannot be null.");
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public float getDuration() {
            return duration;
        }

        public void apply(SpriteState state, float time) {
            for (int i = 0; i < timelines.size; i++) {
                timelines.get(i).apply(state, time);
            }
        }

        @Override
        public String toString() {
            return name;
        }
    }

    interface Timeline {
        void apply(SpriteState state, float time);
    }

    /**
     * Keys of one bone property. Frames hold time then one or two values; before the first key
     * the bone keeps its pose, between keys values are linear unless the key is stepped.
     */
    static class BoneTimeline implements Timeline {
        enum Kind { rotate, translate, scale, shear }

        final Kind kind;
        final int boneIndex;
        final float[] frames;
        final boolean[] stepped;

        BoneTimeline(Kind kind, int boneIndex, int frameCount) {
            this.kind = kind;
            this.boneIndex = boneIndex;
            frames = new float[frameCount * 3];
            stepped = new boolean[frameCount];
        }

        void setFrame(int frame, float time, float v1, float v2, boolean step) {
            frames[frame * 3] = time;
            frames[frame * 3 + 1] = v1;
            frames[frame * 3 + 2] = v2;
            stepped[frame] = step;
        }

        @Override
        public void apply(SpriteState state, float time) {
            if (frames.length == 0 || time < frames[0]) return;
            // The scan picks the last key whose time is at or before the given time; this holds
            // only when keys are in ascending time order.
            int last = frames.length / 3 - 1, frame = 0;
            while (frame < last && frames[(frame + 1) * 3] <= time) frame++;
            float v1 = frames[frame * 3 + 1], v2 = frames[frame * 3 + 2];
            if (frame < last && !stepped[frame]) {
                float t0 = frames[frame * 3], t1 = frames[(frame + 1) * 3];
                // Progress between the two keys; equal key times give 0, which avoids a division
                // by zero.
                float p = t1 > t0 ? (time - t0) / (t1 - t0) : 0;
                float n1 = frames[(frame + 1) * 3 + 1], n2 = frames[(frame + 1) * 3 + 2];
                if (kind == Kind.rotate) {
                    // Shortest way round, so 350 to 10 turns 20 degrees, not 340.
                    float d = n1 - v1;
                    // Worked example: from 350 to 10 gives d = -340 and d / 360 = -0.944. The cast
                    // yields 16385, so d gains 360 and becomes 20.
                    d -= (16384 - (int) (16384.499999999996 - d / 360)) * 360;
                    v1 += d * p;
                } else {
                    // Translate example: keys (0, 0) at 0 and (10, 20) at 1, at time 0.25, give p
                    // = 0.25 and values 2.5 and 5.
                    v1 += (n1 - v1) * p;
                    v2 += (n2 - v2) * p;
                }
            }
            ActionGroup bone = state.bones.get(boneIndex);
            BoneData data = bone.data;
            switch (kind) {
                case rotate:
                    // Rotation, translation and shear are added to the bone data's setup values,
                    // while scale multiplies them, so a scale key of 1 keeps the setup scale.
                    bone.setupRotation = data.setupRotation + v1;
                    break;
                case translate:
                    bone.setupX = data.setupX + v1;
                    bone.setupY = data.setupY + v2;
                    break;
                case scale:
                    bone.setupScaleX = data.setupScaleX * v1;
                    bone.setupScaleY = data.setupScaleY * v2;
                    break;
                case shear:
                    bone.setupShearX = data.setupShearX + v1;
                    bone.setupShearY = data.setupShearY + v2;
                    break;
            }
        }
    }

    /** Keys that change which attachment a slot shows. */
    static class AttachmentTimeline implements Timeline {
        final int slotIndex;
        final float[] times;
        final String[] names;

        AttachmentTimeline(int slotIndex, int frameCount) {
            this.slotIndex = slotIndex;
            times = new float[frameCount];
            names = new String[frameCount];
        }

        @Override
        public void apply(SpriteState state, float time) {
            if (times.length == 0 || time < times[0]) return;
            int frame = 0;
            while (frame < times.length - 1 && times[frame + 1] <= time) frame++;
            SpriteState.Slot slot = state.slots.get(slotIndex);
            String name = names[frame];
            // Compares with null in mind and calls setAttachment only when the name changes, so
            // holding on one key does not reset the slot every frame.
            if (name == null ? slot.attachmentName != null : !name.equals(slot.attachmentName)) {
                slot.setAttachment(name);
            }
        }
    }

    /** Keys of a slot colour, interpolated linearly unless stepped. */
    static class ColorTimeline implements Timeline {
        final int slotIndex;
        final float[] times;
        final Color[] colors;
        final boolean[] stepped;

        ColorTimeline(int slotIndex, int frameCount) {
            this.slotIndex = slotIndex;
            times = new float[frameCount];
            colors = new Color[frameCount];
            stepped = new boolean[frameCount];
        }

        @Override
        public void apply(SpriteState state, float time) {
            if (times.length == 0 || time < times[0]) return;
            int frame = 0;
            while (frame < times.length - 1 && times[frame + 1] <= time) frame++;
            Color color = state.slots.get(slotIndex).color;
            // The key colour is copied first and then blended toward the next key, so a stepped or
            // final key holds its colour unchanged.
            color.set(colors[frame]);
            if (frame < times.length - 1 && !stepped[frame]) {
                float t0 = times[frame], t1 = times[frame + 1];
                color.lerp(colors[frame + 1], t1 > t0 ? (time - t0) / (t1 - t0) : 0);
            }
        }
    }
}
