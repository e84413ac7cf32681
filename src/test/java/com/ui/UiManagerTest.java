/*
 * Checks two UiManager behaviours on the running game, with every call made through GameRun.run.
 * The first test saves sound, music and language choices with settings.save and reads them back
 * through a fresh Settings.load. The second swaps the global Gdx.graphics for fixed-size screens
 * and checks the world size that updateViewport derives from it. Both tests change shared state
 * (stored settings, Gdx.graphics) and restore it in a finally block, so later tests see the
 * original values.
 */
package com.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.norrivex.risk.army.GameRun;
import com.norrivex.risk.army.LanguageSettings;
import com.norrivex.risk.army.ShadowAndroidApplication;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J3 settings (CommonSetting) and language; the viewport's fit mode for the 540x960 design. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidApplication.class)
public class UiManagerTest {

    @AfterClass
    public static void endGame() throws Exception {
        GameRun.stop();
    }

    @Test
    public void soundMusicAndLanguageChoicesAreSavedInCommonSetting() throws Exception {
        UiManager ui = GameRun.screen();
        GameRun.run(() -> {
            // The language in effect at the start is kept so the finally block can restore it. It
            // must be one of the three codes and agree with LanguageSettings.language.
            String chosen = ui.getLanguage();
            assertTrue(Arrays.asList("en", "es", "pt").contains(chosen));
            assertEquals(LanguageSettings.language, chosen);
            try {
                ui.assetLoader.setSoundEnabled(false);
                ui.assetLoader.setMusicEnabled(false);
                ui.setLanguage("pt");
                ui.settings.save();
                // A new Settings instance filled by load shows that the values came back from
                // storage, not from the fields of ui.settings.
                UiManager.Settings saved = new UiManager.Settings();
                saved.load();
                assertFalse(saved.soundOn);
                assertFalse(saved.musicOn);
                assertEquals("pt", saved.languageCode);
                // An empty code falls back to "en".
                ui.setLanguage("");
                assertEquals("en", ui.getLanguage());
            } finally {
                ui.assetLoader.setSoundEnabled(true);
                ui.assetLoader.setMusicEnabled(true);
                // Restoring the choices and saving again leaves the stored settings as they were
                // found, for later tests.
                ui.setLanguage(chosen);
                ui.settings.save();
            }
        });
    }

    /** Tall screens keep the design width, wide ones the design height; the world is scaled. */
    @Test
    public void autoFitKeepsTheWidthOnTallScreensAndTheHeightOnWideOnes() throws Exception {
        UiManager ui = GameRun.screen();
        GameRun.run(() -> {
            // The device Graphics is kept because Gdx.graphics is a static global that the rest of
            // the game reads after this test.
            Graphics device = Gdx.graphics;
            try {
                // 1080x2400 is taller than the 540x960 design (0.45 < 0.5625), so the width stays
                // 540 and the height becomes 2400 * 540 / 1080 = 1200.
                Gdx.graphics = screen(1080, 2400);
                ui.updateViewport();
                assertEquals(540, (int) ui.getWidth());
                assertEquals(1200, (int) ui.getHeight());
                // 1440x1920 is wider than the design (0.75 > 0.5625), so the height stays 960 and
                // the width becomes 1440 * 960 / 1920 = 720.
                Gdx.graphics = screen(1440, 1920);
                ui.updateViewport();
                assertEquals(720, (int) ui.getWidth());
                assertEquals(960, (int) ui.getHeight());
            } finally {
                Gdx.graphics = device;
                ui.updateViewport();
            }
        });
    }

    /**
     * Builds a MockGraphics that reports only the given size, which updateViewport then reads
     * through Gdx.graphics.
     */
    private static Graphics screen(int width, int height) {
        return new MockGraphics() {
            @Override
            public int getWidth() {
                return width;
            }

            @Override
            public int getHeight() {
                return height;
            }
        };
    }
}
