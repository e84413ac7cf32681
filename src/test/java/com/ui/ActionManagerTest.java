/*
 * Checks ActionManager's schedule and update with plain JUnit, with no game running: delays,
 * repeats, and a named call replacing the earlier call of that name.
 */
package com.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The game clock's delayed calls (DailyTimer's time sync, PastureManager's start-up steps). */
public class ActionManagerTest {

    @Test
    public void delayedCallsRunOnTimeRepeatAndANamedCallReplacesTheOldOne() {
        ActionManager clock = new ActionManager();
        int[] runs = new int[3];
        clock.schedule(1f, () -> runs[0]++);
        clock.schedule(0.5f, () -> runs[1]++, "sync", 2);
        clock.schedule(0.5f, () -> runs[2]++, "named");
        clock.schedule(2f, () -> runs[2] += 10, "named");
        // After 0.6 s the 0.5 s "sync" call has fired once and the 1 s call not yet. After 1.2 s
        // both have run, and the first "named" call, replaced by the 2 s one, never fires.
        clock.update(0.6f);
        assertEquals(0, runs[0]);
        assertEquals(1, runs[1]);
        clock.update(0.6f);
        assertEquals(1, runs[0]);
        assertEquals(2, runs[1]);
        assertEquals(0, runs[2]);
        // Five 0.5 s steps bring the clock to 3.7 s. "sync" has stopped at 3 runs with its repeat
        // count at 0, and the 2 s "named" call fired once, adding 10.
        for (int i = 0; i < 5; i++) {
            clock.update(0.5f);
        }
        assertEquals(1, runs[0]);
        assertEquals(3, runs[1]);
        assertEquals(10, runs[2]);
        assertEquals(0, clock.getRepeatCount("sync"));
    }
}
