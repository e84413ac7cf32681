/*
 * Runs the real game through GameRun to check three things: one second of update counts a buff
 * timer down, DailyTimer saves and reloads its Base64 record and resets daily counts on a new day,
 * and ConfigLoader has every table loaded. Steps that touch game state run on the libGDX thread
 * through GameRun.on or run. The class's tests share one game, which is stopped in @AfterClass.
 */
package com.norrivex.risk.army;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.calrivio.Base64Util;
import com.renviro.SuperConfig;

import java.util.Calendar;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J2: the game clock's second tick, SoleData save and reload, the day rollover; the tables. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidApplication.class)
public class ArmyManagerTest {

    @AfterClass
    public static void endGame() throws Exception {
        GameRun.stop();
    }

    @Test
    public void secondTickRunsTheSubsystemsOncePerSecond() throws Exception {
        ArmyManager game = GameRun.game();
        int left = GameRun.on(() -> {
            // update(1f) is one second of game time, so a per-second tick takes 5 down to 4.
            game.dropManager.data.loadMove3BuffTime = 5;
            game.update(1f);
            return game.dropManager.data.loadMove3BuffTime;
        });
        assertEquals(4, left);
    }

    /** SoleData holds Base64 "startTime,firstLaunch,loginCount,totalSeconds". */
    @Test
    public void soleDataReloadsAndTheDayRolloverResetsDailyCounts() throws Exception {
        ArmyManager game = GameRun.game();
        Calendar noon = Calendar.getInstance();
        // Noon keeps start + 100 on the same calendar day, while start + 86400 falls on the next.
        noon.set(2026, Calendar.MARCH, 4, 12, 0, 0);
        long start = noon.getTimeInMillis() / 1000L;
        GameRun.run(() -> {
            // The written record is start, start − 50, login count 5 and 0 total seconds.
            com.badlogic.gdx.Gdx.app.getPreferences("SoleData")
                    .putString("data", Base64Util.encodeBase64(start + "," + (start - 50) + ",5,0")).flush();
            DailyTimer timer = new DailyTimer(game);
            timer.load();
            game.dropManager.data.todyDropKeys = 2;
            game.gameData.dailyVideoCount = 3;

            // 100 s later on the same day, elapsed is 100 and the daily drop key count stays at 2.
            timer.checkReset(start + 100);
            assertEquals(100, timer.getElapsedSeconds());
            assertEquals(2, game.dropManager.data.todyDropKeys);
            timer.tickFlush();
            timer.flush();
            DailyTimer reloaded = new DailyTimer(game);
            reloaded.load();
            // After the first timer's load and flushes, the record comes back with 6 logins, one
            // above the 5 written.
            assertEquals(6, reloaded.getLoginCount());

            // A full day on, the rollover clears both daily counts, 2 and 3, to 0.
            timer.checkReset(start + 86400);
            assertEquals(0, game.dropManager.data.todyDropKeys);
            assertEquals(0, game.gameData.dailyVideoCount);
        });
    }

    @Test
    public void configLoaderReadsEveryShippedTable() throws Exception {
        ConfigLoader c = GameRun.game().config;
        Object[] tables = {c.caveConfig, c.gradeConfig, c.manageConfig, c.soldiers, c.monsters, c.levels,
                c.globalConfig, c.shopConfig, c.buffs, c.scenes, c.boxConfig, c.businessmanConfig,
                c.activityConfig, c.pastureConfig, c.monsterAttrs, c.superConfig, SuperConfig.rewardMetaMap,
                c.fightingConfig, c.rewardConfig, c.skillConfig, c.attrConfig};
        for (int i = 0; i < tables.length; i++) {
            // The index in the message names which entry is null.
            assertNotNull("table " + i, tables[i]);
        }
        assertEquals("res/scenes.fui", c.scenes.get("10001").getPackageName());
        assertEquals(101, c.caveConfig.cave.get("10001_1").monsterId);
    }
}
