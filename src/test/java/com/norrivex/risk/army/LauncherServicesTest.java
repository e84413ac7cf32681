/*
 * Checks that creating AndroidLauncher under Robolectric gives libGDX an ArmyConfig listener and
 * brings up the ActivityLike and AbTestManager singletons. NoBackend replaces
 * AndroidApplication.initialize, so no renderer or game loop ever runs. Only the launcher's own
 * creation path executes, and the test reads the captured listener afterwards.
 */
package com.norrivex.risk.army;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import unnamed.AbTest;
import unnamed.AbTestManager;
import unnamed.ActivityLike;

/** The Android start brings up the analytics and A/B services the bridge's pay, event and ad paths use. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LauncherServicesTest.NoBackend.class)
public class LauncherServicesTest {

    /** Keeps the game's listener instead of starting a renderer. */
    @Implements(AndroidApplication.class)
    public static class NoBackend extends ShadowActivity {
        /**
         * Static, so the test can read what the shadow instance captured; it keeps the listener of
         * the last launch in this JVM.
         */
        static ApplicationListener listener;

        @Implementation
        protected void initialize(ApplicationListener game, AndroidApplicationConfiguration config) {
            // Nothing else happens here, so the game's create is never called and the assertions
            // see only what the launcher set up itself.
            listener = game;
        }
    }

    @Test
    public void launcherStartsAnalyticsAndAbTestServices() {
        Robolectric.buildActivity(AndroidLauncher.class).create();
        assertTrue(NoBackend.listener instanceof ArmyConfig);
        // A non-null answer shows ActivityLike's instance exists and handles this key once the
        // launcher has run.
        assertNotNull(ActivityLike.getInstance().handler513("c_inapp_buy_fail"));
        // getInstance answers, and the lookup of id 404 finds no test.
        assertNull(AbTestManager.getInstance().getAbTest(404, AbTest.class));
    }
}
