package com.ui;

import com.badlogic.gdx.utils.Array;

/** Test side, on the libGDX thread: a player's tap, and the nodes a page made without a name. */
public final class Tap {

    private Tap() {
    }

    /** Fires button's click, as a tap does, if the player can see and touch it. */
    public static void on(SceneNode button) {
        if (!button.isVisibleInAncestors() || !button.isFocused()) {
            throw new AssertionError("the player cannot tap " + button.getName());
        }
        ((Button) button).fireClickListeners();
    }

    /** Every node of type under root, in drawing order. */
    public static <T extends SceneNode> Array<T> all(SceneNode root, Class<T> type) {
        Array<T> found = new Array<>();
        for (SceneNode child : root.children) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            found.addAll(all(child, type));
        }
        return found;
    }
}
