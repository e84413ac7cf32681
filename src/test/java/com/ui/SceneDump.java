/*
 * Builds a text tree of the visible scene graph by a depth-first walk: one line per node, with the
 * class's simple name, then 'name' and "text" where present, indented two spaces per level. It
 * reads live nodes, so callers run it on the game thread, as StartTest does.
 */
package com.ui;

/** Writes what the screen holds: each visible node with its class, name and text, indented. */
public final class SceneDump {

    private SceneDump() {
    }

    public static String dump(SceneNode root) {
        StringBuilder out = new StringBuilder();
        walk(root, 0, out);
        return out.toString();
    }

    private static void walk(SceneNode node, int depth, StringBuilder out) {
        // A hidden node is skipped together with its whole subtree.
        if (!node.isVisible()) {
            return;
        }
        for (int i = 0; i < depth; i++) {
            out.append("  ");
        }
        out.append(node.getClass().getSimpleName());
        if (node.getName() != null) {
            out.append(" '").append(node.getName()).append('\'');
        }
        // Null and empty text are both left out; a visible TextField named title showing 10 at
        // depth 2 prints as four spaces, then TextField 'title' "10".
        String text = node instanceof TextField ? ((TextField) node).text : node.getText();
        if (text != null && !text.isEmpty()) {
            out.append(" \"").append(text).append('"');
        }
        out.append('\n');
        if (node.children != null) {
            for (int i = 0; i < node.children.size; i++) {
                walk(node.children.get(i), depth + 1, out);
            }
        }
    }
}
