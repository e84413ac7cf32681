/*
 * Test helpers that act as a player on the running game. They find nodes by name, type or
 * predicate, and tap a node by sending touchDown and touchUp through UiManager's input at the
 * screen pixel for its centre. Methods marked for the game thread read live nodes and must run
 * inside GameRun.on or GameRun.run. tap and until run on the test thread and cross over
 * themselves, and until lets the game advance between looks. When the target lies outside the main
 * scene's home list band, tap first scrolls the list and waits for the scroll to finish.
 */
package com.ui;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.norrivex.risk.army.GameRun;
import com.norrivex.risk.army.MainScene;
import com.norrivex.risk.army.ShadowAndroidApplication;

import unnamed.CaveScene;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

/**
 * What a player does in the running game (GameRun): taps through the game's touch input, reads
 * what the screen shows, and plays on until what follows is seen.
 */
public final class PlayerTap {

    private PlayerTap() {
    }

    /** The topmost (last drawn) visible node under root that matches, or null. */
    public static SceneNode find(SceneNode root, Predicate<SceneNode> match) {
        // A hidden node hides its whole subtree, so nothing under it can match.
        if (!root.isVisible()) {
            return null;
        }
        // The node is tested before its children, and each later match replaces an earlier one, so
        // the last-drawn match wins. E.g. matches under children 1 and 3 give the one under child
        // 3.
        SceneNode found = match.test(root) ? root : null;
        for (int i = 0; root.children != null && i < root.children.size; i++) {
            SceneNode inner = find(root.children.get(i), match);
            found = inner != null ? inner : found;
        }
        return found;
    }

    /** The topmost visible node named name on screen; on the game thread. */
    public static SceneNode find(String name) {
        return find(UiManager.instance, node -> name.equals(node.getName()));
    }

    /** The topmost visible node of type under root, or null. */
    public static <T> T find(SceneNode root, Class<T> type) {
        // type.cast passes null through, so no match gives null.
        return type.cast(find(root, type::isInstance));
    }

    /** Every node of type under root, in drawing order. */
    public static <T extends SceneNode> Array<T> all(SceneNode root, Class<T> type) {
        Array<T> found = new Array<>();
        // Unlike find, this also includes hidden nodes and needs root.children to be non-null.
        // Each child comes just before its own descendants.
        for (SceneNode child : root.children) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            found.addAll(all(child, type));
        }
        return found;
    }

    /** What a text node or a label shows. */
    public static String text(SceneNode node) {
        // A TextField's text field is read directly; other nodes answer through getText.
        return node instanceof TextField ? ((TextField) node).text : node.getText();
    }

    /** Taps the topmost visible node named name. */
    public static void tap(String name) throws Exception {
        tap(() -> find(name));
    }

    /**
     * Waits until node (given on the game thread) shows, scrolls the home list to it where it lies
     * off the list's view, and touches the screen at its centre and lets go.
     */
    public static void tap(Callable<SceneNode> node) throws Exception {
        // The callable runs on the game thread at each look, and a node with a hidden ancestor
        // counts as not yet shown.
        SceneNode target = until(() -> {
            SceneNode shown = node.call();
            return shown != null && shown.isVisibleInAncestors() ? shown : null;
        });
        // offList reads stage coordinates, so it runs on the game thread.
        if (GameRun.on(() -> offList(target))) {
            GameRun.run(() -> {
                LayoutScrollPane list = ((MainScene) UiManager.instance.getCurrentScene()).homeList;
                // Scrolls by the node's centre y minus 480, bringing its centre toward stage y
                // 480, inside offList's band; e.g. a centre at 900 lowers the scroll position by
                // 420.
                list.animateScrollTo(list.getScrollPosition() - (centre(target).y - 480), 0);
            });
            // The scroll is animated, so frames run until the node is inside the band.
            until(() -> !offList(target));
        }
        // The touch goes to whatever takes it at that point; only whether something took it is
        // checked.
        assertTrue("nothing took the touch on " + target.getName(), GameRun.on(() -> at(target)));
    }

    /** Taps the miner of the home's cave scene (its node has no name), as a new player opens cave 1. */
    public static void tapMiner(CaveScene home) throws Exception {
        // minerNode is read by reflection because the node has no name to find it by.
        Field miner = CaveScene.class.getDeclaredField("minerNode");
        miner.setAccessible(true);
        tap(() -> (SceneNode) miner.get(home));
    }

    /** Touches the screen at the centre of node and lets go; on the game thread. Whether any node took the touch. */
    public static boolean at(SceneNode node) {
        return drag(node, 0);
    }

    /** As at, the finger moving dy down the stage before it lets go. */
    public static boolean drag(SceneNode node, float dy) {
        Vector2 p = centre(node);
        UiManager ui = UiManager.instance;
        // the screen point that the input's unproject takes to p
        Vector2 o = ui.viewport.unproject(new Vector2(0, 0));
        Vector2 unit = ui.viewport.unproject(new Vector2(1, 1)).sub(o);
        int sx = Math.round((p.x - o.x) / unit.x);
        int sy = Math.round((p.y - o.y) / unit.y);
        // Pointer 0 and button 0; the result comes from touchDown alone.
        boolean taken = ui.touchDown(sx, sy, 0, 0);
        if (dy != 0) {
            // dy is in stage units and is converted to pixels through unit.y; with unit.y −0.5, a
            // dy of 100 moves sy by −200.
            sy += Math.round(dy / unit.y);
            ui.touchDragged(sx, sy, 0);
        }
        // The touch is always released, at the final point, even when nothing took the touchDown.
        ui.touchUp(sx, sy, 0, 0);
        return taken;
    }

    /**
     * Plays on (the game's frames and the Android main thread, where the ad stand-ins report; up
     * to 15 s) until seen (run on the game thread) gives something other than null or false; gives it.
     */
    public static <T> T until(Callable<T> seen) throws Exception {
        // The 15 s deadline counts from this call, not per look.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // A game crash ends the wait at once instead of running out the deadline.
            assertNull(ShadowAndroidApplication.failure);
            T value = GameRun.on(seen);
            // Boolean.FALSE counts as not seen, so boolean conditions work; any other non-null
            // value, 0 included, is returned.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            // The deadline is checked only after a look fails, so the last look before it still
            // counts.
            assertTrue("not seen in time", System.currentTimeMillis() < end);
            GameRun.idle();
        }
    }

    private static Vector2 centre(SceneNode node) {
        return node.localToStageCoords(node.getWidth() / 2, node.getHeight() / 2);   // on the stage
    }

    /** node lies in the home's list, out of the part of it between the header and the bottom bar. */
    private static boolean offList(SceneNode node) {
        SceneNode scene = UiManager.instance.getCurrentScene();
        float y = centre(node).y;
        // Walks the node's ancestors; only a node inside MainScene's homeList, with its stage
        // centre y below 120 or above 800, counts as off the list.
        for (SceneNode up = node; up != null; up = up.parent) {
            if (scene instanceof MainScene && up == ((MainScene) scene).homeList) {
                return y < 120 || y > 800;
            }
        }
        return false;
    }
}
