/*
 * Replaces AndroidApplication.initialize so the game's real ApplicationListener runs on libGDX's
 * HeadlessApplication instead of an Android surface. initialize wraps the game in a forwarding
 * listener. Its create installs StandInGraphics and StandInGL20 as Gdx globals before the game's
 * create, each frame steps the graphics clock before the game renders, and pause, resume and
 * dispose are passed straight through. Every forwarded call goes through run, which records the
 * first Throwable in failure and then drops all later calls. Tests therefore poll failure to see a
 * crash on the loop thread, and reach the game through the static app and listener.
 */
package com.norrivex.risk.army;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;

import java.nio.file.Paths;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import standin.StandInGL20;
import standin.StandInGraphics;

/**
 * Plays the Android backend's part here, where it has no EGL: initialize hands the real listener
 * to libGDX's HeadlessApplication, with the renderer and screen stand-ins, which reports itself as
 * the Android application it plays, at the log level the launcher set.
 */
@Implements(AndroidApplication.class)
public class ShadowAndroidApplication extends ShadowActivity {

    /**
     * Static, so tests reach the running app; each initialize overwrites them, so the last launch
     * wins.
     */
    public static HeadlessApplication app;
    public static ApplicationListener listener;
    /**
     * Written on the headless loop thread and read by test threads, so it is volatile.
     */
    public static volatile Throwable failure;
    /** Where runs here keep libGDX preferences (the game's saves), under the build folder. */
    public static final String PREFS = "target/prefs/";

    @Implementation
    protected void initialize(ApplicationListener game, AndroidApplicationConfiguration config) {
        listener = game;
        // Read here, from the activity the launcher configured, so create can give the headless
        // app the same level.
        int logLevel = ((AndroidApplication) realActivity).getLogLevel();
        StandInGraphics graphics = new StandInGraphics();
        HeadlessApplicationConfiguration headless = new HeadlessApplicationConfiguration();
        headless.updatesPerSecond = 60;
        // the headless backend keeps preferences under user.home: point it at PREFS
        headless.preferencesDirectory = Paths.get(System.getProperty("user.home"))
                .relativize(Paths.get(PREFS).toAbsolutePath()).toString();
        app = new HeadlessApplication(new ApplicationListener() {
            @Override
            public void create() {
                // Set inside create, which runs on the loop thread after the headless backend has
                // set its own Gdx globals, so the game sees these instead.
                Gdx.graphics = graphics;
                Gdx.gl = Gdx.gl20 = new StandInGL20();
                Gdx.app.setLogLevel(logLevel);
                run(() -> {
                    game.create();
                    // The game gets its first size right after create, from graphics, because the
                    // wrapper's resize passes nothing on.
                    game.resize(graphics.getWidth(), graphics.getHeight());
                });
            }

            @Override
            public void render() {
                // Every loop steps the graphics clock first, then runs the game's frame.
                graphics.updateTime();
                run(game::render);
            }

            // Resizes from the backend are dropped; the game's only size comes from create.
            @Override
            public void resize(int width, int height) {
            }

            @Override
            public void pause() {
                run(game::pause);
            }

            @Override
            public void resume() {
                run(game::resume);
            }

            @Override
            public void dispose() {
                run(game::dispose);
            }
        }, headless) {
            // Reporting Android makes game code that branches on Gdx.app.getType() take its
            // Android paths.
            @Override
            public ApplicationType getType() {
                return ApplicationType.Android;
            }
        };
    }

    /**
     * Once failure is set, every later step is skipped, so the game stops advancing after a crash
     * and the first error is the one reported. The stack trace is printed at once because the
     * throwable is swallowed here.
     */
    private static void run(Runnable step) {
        if (failure != null) {
            return;
        }
        try {
            step.run();
        } catch (Throwable t) {
            failure = t;
            t.printStackTrace();
        }
    }
}
