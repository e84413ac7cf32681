/*
 * Owns a root node's rule-based layouts and reruns them on request. addNodes appends one
 * RuleLayout per LayoutData. act lays out each one in order, first snapshotting its parent, and
 * ignores calls made while it is already running. lock suspends act until unlock, which also
 * resets each layout's previous and source snapshots to the parent's current state.
 */
package com.ui;

public class Stage {

    private SceneNode target;
    private RuleLayout[] nodes;
    private boolean acting;

    public Stage(SceneNode rootStage) {
        this.target = rootStage;
    }

    public void addNodes(SceneNode parent, LayoutData[] datas) {
        int index;

        if (nodes == null) {
            index = 0;
            nodes = new RuleLayout[datas.length];
        } else {
            // Grows by copying into a larger array; the new layouts start at the old length.
            index = nodes.length;
            RuleLayout[] array = new RuleLayout[nodes.length + datas.length];
            for (int i = 0; i < nodes.length; i++) {
                array[i] = nodes[i];
            }
            nodes = array;
        }
        for (int i = 0; i < datas.length; i++) {
            LayoutData data = datas[i];
            nodes[index + i] = new RuleLayout(target, parent, data);
        }
    }

    public void act() {
        if (nodes == null) {
            return;
        }

        // Blocks act from being re-entered from inside a layout, and while the stage is locked.
        if (acting) {
            return;
        }
        acting = true;
        for (int i = 0; i < nodes.length; i++) {
            RuleLayout entry = nodes[i];
            // Skips an entry that is already in the middle of a layout.
            if (entry.inSizeChange) {
                continue;
            }
            entry.inSizeChange = true;
            // The source snapshot is refreshed from the parent before each layout pass.
            entry.sourceRect.copyFromContext(entry.parent);
            entry.layout();
            entry.inSizeChange = false;
        }
        acting = false;
    }

    public void dispose() {
        if (nodes != null) {
            for (RuleLayout layout : nodes) {
                layout.detach();
            }

            nodes = null;
        }

        target = null;
    }

    public void layout(SceneNode current) {
        act();
    }

    public void lock() {
        acting = true;
    }

    public void unlock() {
        acting = false;
        if (nodes != null) {
            for (RuleLayout layout : nodes) {
                // Resetting both snapshots makes the parent's state at unlock the baseline for
                // later act calls.
                layout.prevRect.copyFromContext(layout.parent);
                layout.sourceRect.copyFromContext(layout.parent);
            }
        }
    }
}
