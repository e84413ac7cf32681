package com.ui;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norrivex.risk.army.GameRun;
import com.norrivex.risk.army.ShadowAndroidApplication;

import java.util.concurrent.Callable;

/** What a player does in the running game (GameRun): taps buttons and waits for what follows. */
public final class Player {

    private Player() {
    }

    /** A tap on button: its press and its release, as the touch router hands them on. */
    public static void tap(SceneNode button) throws Exception {
        GameRun.run(() -> press(button));
    }

    /** tap, on the game's thread. */
    public static void press(SceneNode button) {
        ((Button) button).accepts(null);
        ((Button) button).onUpdate(null);
    }

    /** Plays on (up to 15 s) until seen gives something other than null or false, and gives it. */
    public static <T> T until(Callable<T> seen) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            assertNull(ShadowAndroidApplication.failure);
            T value = GameRun.on(seen);
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            assertTrue("not seen in time", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /** The first node of the given type under root (depth first), or null. */
    public static <T> T find(SceneNode root, Class<T> type) {
        for (int i = 0; root.children != null && i < root.children.size; i++) {
            SceneNode child = root.children.get(i);
            T found = type.isInstance(child) ? type.cast(child) : find(child, type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
