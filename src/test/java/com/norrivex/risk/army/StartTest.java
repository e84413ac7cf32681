package com.norrivex.risk.army;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ui.SceneDump;
import com.ui.UiManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 1, through the program's own start: Android builds AndroidLauncher, libGDX runs the game's
 * listener for a few seconds of frames, and the screen reaches the main scene. Prints what the
 * screen holds (-Dstart.seconds sets how long it runs).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidApplication.class)
public class StartTest {

    private static boolean reachedMainScene() {
        ArmyConfig config = (ArmyConfig) ShadowAndroidApplication.listener;
        return config != null && config.screen != null
                && config.screen.getCurrentScene() instanceof MainScene;
    }

    @Test
    public void startReachesMainScene() throws Exception {
        Robolectric.buildActivity(AndroidLauncher.class).create();
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 3);
        // at least start.seconds, and on until the loading list is through (at most 20 s more)
        while ((System.currentTimeMillis() < end
                || !reachedMainScene() && System.currentTimeMillis() < end + 20000)
                && ShadowAndroidApplication.failure == null) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        String[] screen = new String[1];
        CountDownLatch drawn = new CountDownLatch(1);
        ShadowAndroidApplication.app.postRunnable(() -> {
            screen[0] = SceneDump.dump(UiManager.instance);
            drawn.countDown();
        });
        assertTrue(drawn.await(10, TimeUnit.SECONDS));
        System.out.println(screen[0]);
        ShadowAndroidApplication.app.exit();

        assertNull(ShadowAndroidApplication.failure);
        ArmyScreen game = ((ArmyConfig) ShadowAndroidApplication.listener).screen;
        assertTrue(game.getCurrentScene() instanceof MainScene);
        assertNotNull(game.timeSource);
        MainScene main = (MainScene) game.getCurrentScene();
        assertTrue(main.findChild("m_headerLayer", "m_goldNode").isVisible());
        assertTrue(main.findChild("m_btnTask").isVisible());
        // The navigation strip is built; the guide shows it once cave 1 reaches level 5.
        assertNotNull(main.findChild("m_navLayer"));
        assertTrue(screen[0].contains("LayoutScrollPane 'm_homeList'"));
        assertTrue(screen[0].contains("CaveScene"));
        assertTrue(screen[0].contains("CavePanel"));
    }
}
