/*
 * Checks RuleLayout by resizing a container from 540×960 to 740×1200. Two copies of the shipped
 * main/header/gold component, built on the running game's thread, serve as the children.
 */
package com.ui;

import static org.junit.Assert.assertEquals;

import com.norrivex.risk.army.GameRun;
import com.norrivex.risk.army.ShadowAndroidApplication;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Relations of a package's node to its container when the container resizes (a taller screen). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidApplication.class)
public class RuleLayoutTest {

    @AfterClass
    public static void endGame() throws Exception {
        GameRun.stop();
    }

    @Test
    public void edgeRelationsFollowTheContainerAndSizeRelationsStretch() throws Exception {
        UiManager ui = GameRun.screen();
        // Package objects are built and laid out on the game thread.
        GameRun.run(() -> {
            SceneNode container = new SceneNode();
            container.setSize(540, 960);
            SceneNode corner = ui.packageManager.createObject("main/header/gold");
            SceneNode bar = ui.packageManager.createObject("main/header/gold");
            container.addChild(corner);
            container.addChild(bar);
            corner.setPosition(380, 920);
            bar.setPosition(0, 0);
            // Edge relations keep the gaps to the right and bottom edges: x moves by the 200 of
            // added width (380 to 580), y by the 240 of added height (920 to 1160), and the 160
            // width stays.
            new RuleLayout(corner, container, relation(Anchor.right_right, Anchor.bottom_bottom));
            // width_width grows the bar by the container's 200 of added width, 160 + 200 = 360,
            // and its x stays 0.
            new RuleLayout(bar, container, relation(Anchor.width_width));

            container.setSize(740, 1200);
            assertEquals(580f, corner.getX(), 0.01f);
            assertEquals(1160f, corner.getY(), 0.01f);
            assertEquals(160f, corner.getWidth(), 0.01f);
            assertEquals(360f, bar.getWidth(), 0.01f);
            assertEquals(0f, bar.getX(), 0.01f);
        });
    }

    /**
     * Each rule gets a matching false entry in flags, so both arrays have the same length.
     */
    private static LayoutData relation(Anchor... anchors) {
        LayoutData data = new LayoutData();
        data.alignment = -1;
        data.rules = anchors;
        data.flags = new boolean[anchors.length];
        return data;
    }
}
