/*
 * Launches the app as Android would, with ShadowAndroidApplication running the game headless, and
 * keeps frames going until a minimum time has passed and the main scene is current. The screen
 * dump is taken on the game thread through postRunnable and handed back through a latch. Every
 * StandInServer exchange is printed for reading. The app is asked to exit before any assertion
 * runs.
 */
package com.norrivex.risk.army;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ui.SceneDump;
import com.ui.UiManager;

import io.fabric.sdk.android.Fabric;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/**
 * Job 1, through the program's own start: Android builds AndroidLauncher, libGDX runs the game's
 * listener for a few seconds of frames, and the screen reaches the main scene. Prints what the
 * screen holds (-Dstart.seconds sets how long it runs).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidApplication.class)
public class StartTest {

    /**
     * Called from the test thread while the loop runs; the null checks cover the time before
     * create has built the screen.
     */
    private static boolean reachedMainScene() {
        ArmyConfig config = (ArmyConfig) ShadowAndroidApplication.listener;
        return config != null && config.screen != null
                && config.screen.getCurrentScene() instanceof MainScene;
    }

    @Test
    public void startReachesMainScene() throws Exception {
        GameRun.install();
        Robolectric.buildActivity(AndroidLauncher.class).create();
        // runs start.seconds of frames, and on until the loading has reached the main scene
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 3);
        long latest = end + 60000;
        while ((System.currentTimeMillis() < end || !reachedMainScene())
                && System.currentTimeMillis() < latest && ShadowAndroidApplication.failure == null) {
            GameRun.idle();
        }
        String[] screen = new String[1];
        CountDownLatch drawn = new CountDownLatch(1);
        // SceneDump walks live nodes, so it runs on the game thread; the one-element array and the
        // latch carry the text back.
        ShadowAndroidApplication.app.postRunnable(() -> {
            screen[0] = SceneDump.dump(UiManager.instance);
            drawn.countDown();
        });
        // If the loop has died, the runnable never runs and this fails after 10 s instead of
        // hanging.
        assertTrue(drawn.await(10, TimeUnit.SECONDS));
        System.out.println(screen[0]);
        for (String[] exchange : StandInServer.exchanges()) {
            System.out.println("stand-in server " + exchange[0] + ": " + exchange[1] + "\n  answered " + exchange[2]);
        }
        ShadowAndroidApplication.app.exit();

        // A failure caught by the shadow's run would otherwise show only as a printed stack trace.
        assertNull(ShadowAndroidApplication.failure);
        ArmyScreen game = ((ArmyConfig) ShadowAndroidApplication.listener).screen;
        assertTrue(game.getCurrentScene() instanceof MainScene);
        assertNotNull(game.armyManager);
        MainScene main = (MainScene) game.getCurrentScene();
        assertTrue(main.findChild("m_headerLayer", "m_goldNode").isVisible());
        assertTrue(main.findChild("m_btnTask").isVisible());
        // The navigation strip is built; the guide shows it once cave 1 reaches level 5.
        assertNotNull(main.findChild("m_navLayer"));
        // These checks read the dump text, which lists only visible nodes, so they show the home
        // list and cave panels were visible.
        assertTrue(screen[0].contains("LayoutScrollPane 'm_homeList'"));
        assertTrue(screen[0].contains("CaveScene"));
        assertTrue(screen[0].contains("CavePanel"));
        // crash reporting started with the app: Fabric runs the Crashlytics kit
        assertTrue(Fabric.with(new Fabric.Builder(RuntimeEnvironment.getApplication()).build()).toString().contains("Crashlytics"));
    }
}
