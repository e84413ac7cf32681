/*
 * Dispatches typed events to listeners held in one list. Each listener carries one of three
 * callback shapes: no arguments, the raw payload, or the payload's first element as a RewardType.
 * post() only queues an event. update() moves the queue into a second list before delivering, so
 * events posted during delivery wait for the next update. Listeners are removed only by owner,
 * through removeListener.
 */
package com.norrivex.risk.army;

import com.badlogic.gdx.utils.Array;

/**
 * The game's event queue: listeners are kept per event type with the object that owns them;
 * post() delivers on the next update(), postNow() at once.
 */
public class StyleChange {

    /**
     * The add methods set exactly one of runnable, args and video. postNow checks them in that
     * order.
     */
    private static class Listener {
        Object target;
        ArmyManager.EventType type;
        Runnable runnable;
        ArmyManager.Callback2 args;
        ArmyManager.FightCallback video;
    }

    private static class Pending {
        ArmyManager.EventType type;
        Object[] payload;
    }

    private final Array<Listener> listeners = new Array<>();
    private final Array<Pending> queue = new Array<>();
    /**
     * Reused across updates instead of building a new list on each call.
     */
    private final Array<Pending> draining = new Array<>();

    public void addListener(Object target, ArmyManager.EventType type, Runnable callback) {
        Listener l = new Listener();
        l.target = target;
        l.type = type;
        l.runnable = callback;
        // Adding the same target and callback twice makes it run twice per event.
        listeners.add(l);
    }

    public void addArgsListener(Object target, ArmyManager.EventType type, ArmyManager.Callback2 callback) {
        Listener l = new Listener();
        l.target = target;
        l.type = type;
        l.args = callback;
        listeners.add(l);
    }

    /** The callback gets the payload's first element, the RewardType of the video. */
    public void addVideoListener(Object target, ArmyManager.EventType type, ArmyManager.FightCallback callback) {
        Listener l = new Listener();
        l.target = target;
        l.type = type;
        l.video = callback;
        listeners.add(l);
    }

    /** Removes every listener that target registered. */
    public void removeListener(Object target) {
        for (int i = listeners.size - 1; i >= 0; i--) {
            // The owner is compared by identity. The loop runs backwards so that removeIndex does
            // not shift entries still to be checked.
            if (listeners.get(i).target == target) {
                listeners.removeIndex(i);
            }
        }
    }

    public void post(ArmyManager.EventType type, Object[] payload) {
        Pending p = new Pending();
        p.type = type;
        p.payload = payload;
        // The payload array is stored as given, so changes to it before update() reach the
        // listeners.
        queue.add(p);
    }

    public void postNow(ArmyManager.EventType type, Object[] payload) {
        // A copy, so a listener may register or remove listeners while the event is delivered.
        Listener[] current = listeners.toArray(Listener.class);
        for (Listener l : current) {
            if (l.type != type) {
                continue;
            }
            if (l.runnable != null) {
                l.runnable.run();
            } else if (l.args != null) {
                l.args.run(payload);
            } else if (l.video != null) {
                // A missing, empty or non-RewardType first element gives the video listener null.
                // For example, payload {5} delivers null.
                RewardType result = payload != null && payload.length > 0 && payload[0] instanceof RewardType
                        ? (RewardType) payload[0] : null;
                l.video.run(result);
            }
        }
    }

    /** Delivers the events posted before this call; those posted while delivering wait a frame. */
    public void update() {
        if (queue.size == 0) {
            return;
        }
        // The queue is emptied before delivery, so a listener that posts adds to a fresh queue and
        // one update cannot loop on events that post events.
        draining.addAll(queue);
        queue.clear();
        for (Pending p : draining) {
            postNow(p.type, p.payload);
        }
        draining.clear();
    }
}
