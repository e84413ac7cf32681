/*
 * Keeps one running game in static fields and hands tests its screen and ArmyManager. On first
 * use, screen() starts the launcher under Robolectric and pumps the main looper in 20 ms steps
 * until the main scene shows or a crash is recorded in ShadowAndroidApplication.failure; later
 * calls return the same screen. on() and run() post a step to the libGDX application's thread and
 * block until it finishes, carrying back its result or exception. stop() exits the application and
 * clears the statics, while restart() and restartAfter() keep or rewrite the save between stop and
 * the new start.
 */
package com.norrivex.risk.army;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * The game started as StartTest starts it (AndroidLauncher under Robolectric), from a new
 * player's save (kept in ShadowAndroidApplication.PREFS), once per test class: the
 * class ends it with stop() in @AfterClass. Tests run their steps on the libGDX thread through
 * on(). A crash in the game's frames fails the next test.
 */
public final class GameRun {

    /**
     * Both are set by screen() and cleared by stop(); a null screen is what triggers a new start.
     */
    private static ArmyScreen screen;
    private static HeadlessApplication app;
    /**
     * True only while restart() runs screen(), so that one start keeps the save files.
     */
    private static boolean keepSave;

    private GameRun() {
    }

    /**
     * The running game's screen: common list loaded, ArmyManager started, the clock has a time, and
     * the launcher's delayed start on the main thread (the A/B fetch 3 s in) has had its time.
     */
    public static synchronized ArmyScreen screen() throws Exception {
        install(); // again in each test of a class: Robolectric drops the granted permissions after each test
        if (screen == null) {
            // Cleared first, so a crash recorded by an earlier game does not end this wait at
            // once.
            ShadowAndroidApplication.failure = null;
            // With keepSave set the array is empty and nothing is deleted; otherwise the game save
            // and SoleData files go, and play begins as a new player.
            for (String save : keepSave ? new String[0] : new String[]{GameDataHolder.PREFS, "SoleData"}) {
                new File(ShadowAndroidApplication.PREFS + save).delete();
            }
            // create() runs the launcher's creation; the rest of start-up proceeds as the loop
            // below idles the main looper.
            Robolectric.buildActivity(AndroidLauncher.class).create();
            // The wait ends on one of three conditions: 20 s of wall time, a recorded failure, or
            // 4000 ms of looper uptime plus ready() plus MainScene as the current scene. Each
            // idle() adds 20 ms, so at least 200 turns pass first. The scene check comes last
            // because on() needs ShadowAndroidApplication.app, which ready() confirms.
            long end = System.currentTimeMillis() + 20000;
            long started = SystemClock.uptimeMillis();
            while (System.currentTimeMillis() < end && ShadowAndroidApplication.failure == null
                    && !(SystemClock.uptimeMillis() - started > 4000 && ready()
                    && on(() -> ((ArmyConfig) ShadowAndroidApplication.listener).screen.getCurrentScene() instanceof MainScene))) {
                idle();
            }
            // A timeout leaves failure null; the MainScene assertion below catches that case
            // instead.
            assertNull(ShadowAndroidApplication.failure);
            // The statics are filled only after the wait, so until then on() posts to
            // ShadowAndroidApplication.app.
            app = ShadowAndroidApplication.app;
            screen = ((ArmyConfig) ShadowAndroidApplication.listener).screen;
            assertTrue(screen.getCurrentScene() instanceof MainScene);
        }
        assertNull(ShadowAndroidApplication.failure);
        return screen;
    }

    /**
     * The device's part before the launcher: the servers' stand-in runs, and the app holds the
     * permissions its manifest asks for (the installer grants these normal ones).
     */
    public static void install() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInServer.start(app);
        // GET_PERMISSIONS fills requestedPermissions from the manifest, and all of them are
        // granted in one call.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /** Runs the main thread for 20 ms, its clock going on as a device's does. */
    public static void idle() throws InterruptedException {
        // The real sleep lets the game's loop thread run while the looper's clock moves 20 ms and
        // its due tasks execute.
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static boolean ready() {
        // Every link from the listener down to serverTime must exist, and a serverTime of 0 counts
        // as not ready.
        ArmyConfig config = (ArmyConfig) ShadowAndroidApplication.listener;
        return ShadowAndroidApplication.app != null && config != null && config.screen != null
                && config.screen.armyManager != null && config.screen.armyManager.gameData != null
                && config.screen.armyManager.serverTime != 0;
    }

    /** The running game's ArmyManager. */
    public static ArmyManager game() throws Exception {
        return screen().armyManager;
    }

    /** Runs step on the libGDX thread and gives its result; its exception is thrown here. */
    public static <T> T on(Callable<T> step) throws Exception {
        // out[0] holds the result and out[1] whatever the step threw; countDown and await make
        // both visible here. While screen() is still starting, app is null, so the shadow's
        // recorded application is used.
        Object[] out = new Object[2];
        CountDownLatch done = new CountDownLatch(1);
        (app != null ? app : ShadowAndroidApplication.app).postRunnable(() -> {
            try {
                out[0] = step.call();
            } catch (Throwable t) {
                out[1] = t;
            }
            done.countDown();
        });
        // A step that never runs fails after 20 s instead of blocking the test forever.
        assertTrue("the game thread did not run the step", done.await(20, TimeUnit.SECONDS));
        // Exceptions are rethrown unchanged; anything else, such as a failed assert inside the
        // step, is wrapped in an AssertionError so it still fails the test.
        if (out[1] instanceof Exception) {
            throw (Exception) out[1];
        }
        if (out[1] != null) {
            throw new AssertionError(out[1]);
        }
        @SuppressWarnings("unchecked")
        T result = (T) out[0];
        return result;
    }

    /** Ends the running game, if any, and waits for its thread. */
    public static synchronized void stop() throws Exception {
        // Calling stop() twice, or before any start, does nothing.
        if (app == null) {
            return;
        }
        // The loop thread is read before exit() so it can be joined; join returns after at most 10
        // s whether or not the thread has ended.
        Field loop = HeadlessApplication.class.getDeclaredField("mainLoopThread");
        loop.setAccessible(true);
        Thread thread = (Thread) loop.get(app);
        app.exit();
        thread.join(10000);
        // With both cleared, the next screen() builds a new launcher and game.
        app = null;
        screen = null;
    }

    /** Ends the running game and starts it again from its save, as a player who leaves and comes back. */
    public static synchronized ArmyScreen restart() throws Exception {
        stop();
        // The finally resets keepSave even when the start fails, so later tests again begin from a
        // new save.
        keepSave = true;
        try {
            return screen();
        } finally {
            keepSave = false;
        }
    }

    /**
     * Ends the running game (its pause writes the save) and starts it again as after seconds away:
     * the save's last running second (the scene's offlineSaveTime) put that far back, as the wait
     * would leave it.
     */
    public static synchronized ArmyScreen restartAfter(long seconds) throws Exception {
        stop();
        Preferences save = Gdx.app.getPreferences(GameDataHolder.PREFS);
        // offlineSaveTime sits inside the scenesData JSON string, and only the first match is
        // rewritten. For example, 50000 with seconds = 3600 is written back as 46400.
        Matcher time = Pattern.compile("\"offlineSaveTime\":(\\d+)").matcher(save.getString("scenesData"));
        // The assertion fails the test if the save holds no offlineSaveTime yet.
        assertTrue(time.find());
        save.putString("scenesData", time.replaceFirst("\"offlineSaveTime\":" + (Long.parseLong(time.group(1)) - seconds))).flush();
        return restart();
    }

    /** Sets the game's clock seconds on, as a device whose date is set forward. */
    public static void clockOn(long seconds) throws Exception {
        ArmyManager game = game();
        // serverTime is read inside the step on the libGDX thread, so the applied time is the
        // game's current time plus seconds.
        run(() -> game.eventCenter.applyTime(game.serverTime + seconds));
    }

    /** Runs step on the libGDX thread. */
    public static void run(Step step) throws Exception {
        // Wrapping the step in a Callable that returns null gives run() the same thread handoff
        // and exception rethrowing as on().
        on(() -> {
            step.run();
            return null;
        });
    }

    /** A step that may throw. */
    public interface Step {
        void run() throws Exception;
    }
}
