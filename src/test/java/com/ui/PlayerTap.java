package com.ui;

import com.badlogic.gdx.math.Vector2;
import com.norrivex.risk.army.GameRun;

import java.util.function.Predicate;

/** A player's tap on a node of the running game, and lookups of what the screen shows. */
public final class PlayerTap {

    private PlayerTap() {
    }

    /** The topmost (last drawn) visible node under root that matches, or null. */
    public static SceneNode find(SceneNode root, Predicate<SceneNode> match) {
        if (!root.isVisible()) {
            return null;
        }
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

    /** What a text node or a label shows. */
    public static String text(SceneNode node) {
        return node instanceof TextField ? ((TextField) node).text : node.getText();
    }

    /** Taps the topmost visible node named name. */
    public static void tap(String name) throws Exception {
        tap(() -> find(name));
    }

    /**
     * Touches the screen at the centre of the node that node gives on the game thread and lets
     * go, through the game's input (UiManager.touchDown/touchUp); then lets a few frames run.
     */
    public static void tap(java.util.concurrent.Callable<SceneNode> node) throws Exception {
        GameRun.run(() -> {
            SceneNode target = node.call();
            if (target == null) {
                throw new AssertionError("nothing to tap on screen");
            }
            at(target, target.getWidth() / 2, target.getHeight() / 2);
        });
        Thread.sleep(200);
    }

    /** Touches the screen at (x, y) of node (its own coordinates) and lets go; on the game thread. */
    public static void at(SceneNode node, float x, float y) {
        Vector2 p = node.stageToLocalCoords(x, y);   // the node's point on the stage
        UiManager ui = UiManager.instance;
        // the screen point that the input's unproject takes to p
        Vector2 o = ui.viewport.unproject(new Vector2(0, 0));
        Vector2 unit = ui.viewport.unproject(new Vector2(1, 1)).sub(o);
        int sx = Math.round((p.x - o.x) / unit.x);
        int sy = Math.round((p.y - o.y) / unit.y);
        ui.touchDown(sx, sy, 0, 0);
        ui.touchUp(sx, sy, 0, 0);
    }
}
