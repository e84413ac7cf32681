package com.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.norrivex.risk.army.GameRun;
import com.norrivex.risk.army.ShadowAndroidApplication;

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
            assertSame(main, reader.loadPackage("res/main.fui"));
            assertSame(main, reader.getPackage("main"));
            assertSame(main, reader.getPackage(main.id));
            assertEquals("main0001", main.id);
            assertTrue(reader.getItemByUrl("main/主界面") != null);
            try {
                reader.getItemByUrl("main/none");
                fail();
            } catch (FuiException expected) {
            }

            SceneNode gold = reader.createObject("main/header/gold");
            assertTrue(gold.findChild("icon") instanceof ImageNode);
            assertTrue(gold.findChild("title") instanceof TextField);
            assertEquals(160, (int) gold.getWidth());
        });
    }
}
