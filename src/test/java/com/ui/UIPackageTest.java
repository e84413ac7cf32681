/*
 * Reads the shipped .fui packages through a new UIPackage and through the game's own
 * packageManager, on the running game's thread. It checks package caching, lookup by name and id,
 * and item lookup by url. It also checks that built components carry the children, sizes, text
 * variables, toggle states and list items the packages describe.
 */
package com.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.norrivex.risk.army.GameRun;
import com.norrivex.risk.army.ShadowAndroidApplication;

import unnamed.RewardPanel;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The .fui reader on the shipped packages: items by url, a component built with its children. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidApplication.class)
public class UIPackageTest {

    @AfterClass
    public static void endGame() throws Exception {
        GameRun.stop();
    }

    @Test
    public void shippedPackageGivesItsItemsAndBuildsAComponentsChildren() throws Exception {
        UiManager ui = GameRun.screen();
        GameRun.run(() -> {
            UIPackage reader = new UIPackage(ui);
            reader.loadPackage("res/common.fui");
            PackageBundle main = reader.loadPackage("res/main.fui");
            // A second load of the same file returns the cached bundle, which is also found by its
            // name "main" and by its id.
            assertSame(main, reader.loadPackage("res/main.fui"));
            assertSame(main, reader.getPackage("main"));
            assertSame(main, reader.getPackage(main.id));
            assertEquals("main0001", main.id);
            assertTrue(reader.getItemByUrl("main/主界面") != null);
            // An unknown url throws FuiException; fail() catches a lookup that returns instead.
            try {
                reader.getItemByUrl("main/none");
                fail();
            } catch (FuiException expected) {
            }

            SceneNode gold = reader.createObject("main/header/gold");
            assertTrue(gold.findChild("icon") instanceof ImageNode);
            assertTrue(gold.findChild("title") instanceof TextField);
            // 160 is also the width RuleLayoutTest starts from for this component.
            assertEquals(160, (int) gold.getWidth());
        });
    }

    /**
     * The writer's 9-slice image, text variables, toggle button and a button item's own class, read
     * back by the game's reader from the shipped packages.
     */
    @Test
    public void shippedPagesReadBackTheWritersNineSliceVariablesToggleAndButtonClass() throws Exception {
        UiManager ui = GameRun.screen();
        GameRun.run(() -> {
            // Uses the game's own packageManager rather than a fresh UIPackage.
            SceneNode testButton = ui.packageManager.createObject("main/btn_测试按钮");
            // The background comes out as a QuadMeshRenderer, the reader's 9-slice node, at the
            // 200 width the item gives it.
            assertTrue(testButton.findChild("m_bg") instanceof QuadMeshRenderer);
            assertEquals(200, (int) testButton.findChild("m_bg").getWidth());

            SceneNode settings = ui.packageManager.createObject("set/设置页面");
            TextField version = (TextField) settings.findChild("m_version");
            // putVariable chains into applyVariables, and the field's text gets "1.2" with a
            // leading v, giving "v1.2".
            version.putVariable("version", "1.2").applyVariables();
            assertEquals("v1.2", version.text);
            Button music = (Button) settings.findChild("music");
            // Each onTouchUp flips the button's "button" animation between up and down, so two
            // releases bring it back to up.
            assertEquals("up", music.animation.getName("button"));
            music.onTouchUp(null);
            assertEquals("down", music.animation.getName("button"));
            music.onTouchUp(null);
            assertEquals("up", music.animation.getName("button"));

            SceneNode upgrade = ui.packageManager.createObject("upgrade/洞穴升级页面");
            LayoutScrollPane caves = (LayoutScrollPane) upgrade.findChild("m_caveList");
            // The list holds 6 items, and the first is built as RewardPanel, the button item's own
            // class from the package.
            assertEquals(6, caves.getItems().size);
            assertTrue(caves.getItem(0) instanceof RewardPanel);
        });
    }
}
