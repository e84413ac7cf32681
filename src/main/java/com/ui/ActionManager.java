/*
 * Runs delayed and repeating callbacks against a clock that the owner moves forward through update
 * with the frame time; nothing runs between updates. Scheduled calls live in entries, and named
 * ones are also indexed in byName so that cancel or a later call of the same name can find and
 * drop them. Locks live apart in locks, only count down, and isLocked just checks whether the name
 * is present. Each update first ticks the calls over a snapshot and then the locks, running each
 * callback after its bookkeeping, so a callback can schedule, cancel or lock again.
 */
package com.ui;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * A clock of delayed calls that the owner advances with update(delta). A call runs once its delay
 * has passed; with a repeat count it then runs again every delay seconds that many more times
 * (-1: until cancelled). A named call replaces an earlier one of the same name. Locks are named
 * timers that report isLocked until they run out or are unlocked.
 */
public class ActionManager {

    /**
     * One scheduled call or lock. interval is the spacing between repeats, remaining counts down
     * to the next run, repeat counts the runs still owed after the current one, and cancelled lets
     * an update that already copied the entry skip it.
     */
    static class Entry {
        String name;
        float interval;
        float remaining;
        int repeat;
        Runnable task;
        boolean cancelled;
    }

    /**
     * entries is unordered, because of the false flag, so a removal can move other elements and
     * there is no fixed run order among calls. running is a snapshot reused on every update.
     */
    private final Array<Entry> entries = new Array<>(false, 16, Entry.class);
    private final Array<Entry> running = new Array<>(false, 16, Entry.class);
    private final ObjectMap<String, Entry> byName = new ObjectMap<>();
    private final ObjectMap<String, Entry> locks = new ObjectMap<>();

    public ActionManager() {
    }

    public void schedule(float delay, Runnable task) {
        schedule(delay, task, null, 0);
    }

    public void schedule(float delay, Runnable task, String name) {
        schedule(delay, task, name, 0);
    }

    /** Runs task after delay, then repeat more times every delay seconds; -1 repeats for ever. */
    public void schedule(float delay, Runnable task, String name, int repeat) {
        Entry e = new Entry();
        e.name = name;
        e.interval = delay;
        e.remaining = delay;
        e.repeat = repeat;
        e.task = task;
        if (name != null) {
            // Scheduling under a name cancels the old entry of that name first, so at most one
            // entry per name is live. Unnamed calls never replace each other.
            cancel(name);
            byName.put(name, e);
        }
        entries.add(e);
    }

    public void delay(float delay, Runnable task) {
        schedule(delay, task, null, 0);
    }

    /** Repeats still to come for the named call; 0 when there is none. */
    public int getRepeatCount(String name) {
        Entry e = byName.get(name);
        // A pending one-shot also reports 0 and a call scheduled with -1 reports -1, so a result
        // of 0 does not prove that no call exists.
        return e == null ? 0 : e.repeat;
    }

    public void cancel(String name) {
        Entry e = byName.remove(name);
        if (e != null) {
            // The flag matters when a task calls cancel during update: the entry is still in the
            // running snapshot and would otherwise tick again.
            e.cancelled = true;
            entries.removeValue(e, true);
        }
    }

    /** Locks name for seconds; when the time is up the lock is released and onUnlock runs. */
    public void lock(float seconds, Runnable onUnlock, String name) {
        Entry e = new Entry();
        e.name = name;
        e.remaining = seconds;
        e.task = onUnlock;
        // put replaces any lock of the same name, which restarts its time and drops the old
        // onUnlock without running it.
        locks.put(name, e);
    }

    public boolean isLocked(String name) {
        return locks.containsKey(name);
    }

    public void unlock(String name) {
        // Removes the lock without running its onUnlock; an unknown name is ignored.
        locks.remove(name);
    }

    public void update(float delta) {
        running.clear();
        // The loop works on a copy, so tasks can add or remove entries while it runs. Entries
        // added now first tick on the next update.
        running.addAll(entries);
        for (int i = 0; i < running.size; i++) {
            Entry e = running.get(i);
            if (e.cancelled)
                continue;
            e.remaining -= delta;
            // A call runs at most once per update. A large delta leaves remaining negative, and
            // the call then catches up one run per later update. With interval 1 and delta 2.5,
            // remaining falls to -1.5, the call runs, remaining becomes -0.5, and it fires again
            // on the next update.
            if (e.remaining > 0)
                continue;
            if (e.repeat == 0) {
                // A one-shot is removed before its task runs, so the task can schedule a new call
                // under the same name without that call being dropped. The byName check keeps a
                // newer entry that is registered under the name.
                entries.removeValue(e, true);
                if (e.name != null && byName.get(e.name) == e)
                    byName.remove(e.name);
            } else {
                if (e.repeat > 0)
                    e.repeat--;
                // Adding the interval to the overshoot keeps later runs on the original spacing.
                // With interval 1 and an overshoot of 0.2, the next run comes 0.8 seconds later. A
                // zero interval is raised to 0.0001.
                e.remaining += Math.max(e.interval, 0.0001f);
            }
            if (e.task != null)
                e.task.run();
        }
        running.clear();
        if (locks.size > 0) {
            // Expired names are gathered first and removed after the loop, so the map is not
            // changed while it is iterated. Every onUnlock therefore runs after all locks have
            // ticked, and it may lock the same name again.
            Array<String> done = null;
            for (ObjectMap.Entry<String, Entry> l : locks) {
                l.value.remaining -= delta;
                if (l.value.remaining <= 0) {
                    if (done == null)
                        done = new Array<>();
                    done.add(l.key);
                }
            }
            if (done != null) {
                for (String name : done) {
                    Entry e = locks.remove(name);
                    if (e != null && e.task != null)
                        e.task.run();
                }
            }
        }
    }
}
