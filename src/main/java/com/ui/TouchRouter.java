/*
 * Keeps every registered TouchPoint in points, sorted by draw order, and the points holding each
 * pointer in held, keyed by pointer id. update numbers the tree depth-first from the root and
 * sorts points so that later-numbered nodes come first; it runs only after obtainPoint has set
 * dirty. touchDown builds the holder list for a pointer, touchDragged and touchUp reach only that
 * list, and touchUp or clear ends it. The static dragged flag is shared with scroll panes and
 * reset at each press and release.
 */
package com.ui;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.ObjectIntMap;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * Sends touches to the nodes that registered an InputListener (SceneNode.addTouchListener). A press goes
 * to the registered nodes under the pointer, topmost first: each is asked onTouchDown(point); one
 * that accepts holds the pointer, and one registered as consuming stops the press from reaching
 * the nodes below (scroll panes that hold it still get it). Moves go to the holders as
 * onTouchDragged, the release as onTouchUp, or as onTouchCancelled when the touch was a drag of
 * more than 20 px (dragged, set by a scroll pane) or when the router is cleared.
 */
public class TouchRouter {
    /** A scroll pane has been attached. */
    public static boolean scrollPaneAttached;
    /** The current touch has become a drag. */
    public static boolean dragged;

    /** The node order changed; the draw order is worked out again on the next update. */
    public boolean dirty = true;

    /**
     * Points whose node is not under the root get order -1 and so sort last.
     */
    private final Array<TouchPoint> points = new Array<>(true, 32, TouchPoint.class);
    /**
     * Holders per pointer id, replaced at each press and removed at release.
     */
    private final IntMap<Array<TouchPoint>> held = new IntMap<>();
    private final ObjectIntMap<SceneNode> order = new ObjectIntMap<>();
    private int counter;
    private final Vector2 tmp = new Vector2();

    /**
     * Also stores the point as node.focusState. A node registered twice keeps only the latest
     * point there, but both points stay in points.
     */
    public TouchPoint obtainPoint(SceneNode node, InputListener listener, boolean consumes) {
        TouchPoint p = new TouchPoint();
        p.target = node;
        p.listener = listener;
        p.consumed = consumes;
        node.focusState = p;
        points.add(p);
        dirty = true;
        return p;
    }

    /**
     * Removes the node's points from the registry and from any current holder list, so the node
     * gets no further events for a touch already in progress. The remaining points stay sorted, so
     * dirty is not set.
     */
    public void releaseNode(SceneNode node) {
        for (int i = points.size - 1; i >= 0; i--) {
            if (points.get(i).target == node)
                points.removeIndex(i);
        }
        for (IntMap.Entry<Array<TouchPoint>> e : held) {
            for (int i = e.value.size - 1; i >= 0; i--) {
                if (e.value.get(i).target == node)
                    e.value.removeIndex(i);
            }
        }
    }

    /** Works out the draw order of the registered nodes when it changed. */
    public void update(UiManager root) {
        if (!dirty)
            return;
        dirty = false;
        order.clear();
        counter = 0;
        number(root);
        // Descending order. Example: with root 0, child A 1, A's child 2 and child B 3, B's point
        // comes first.
        points.sort((a, b) -> order.get(b.target, -1) - order.get(a.target, -1));
    }

    private void number(SceneNode node) {
        order.put(node, counter++);
        for (int i = 0; i < node.children.size; i++)
            number(node.children.items[i]);
    }

    /**
     * Returns the shared tmp vector, which the next call overwrites, so callers must read x and y
     * before converting again.
     */
    private Vector2 toStage(Viewport viewport, int screenX, int screenY) {
        tmp.set(screenX, screenY);
        if (viewport != null)
            viewport.unproject(tmp);
        return tmp;
    }

    public boolean touchDown(Viewport viewport, UiManager root, int screenX, int screenY, int pointer, int button) {
        // The order is refreshed first so the press sees nodes added since the last update.
        update(root);
        dragged = false;
        Vector2 v = toStage(viewport, screenX, screenY);
        Array<TouchPoint> holders = new Array<>(false, 4, TouchPoint.class);
        SceneNode stopper = null;
        // Iterates over a copy, so listeners may register or release points during the press.
        TouchPoint[] snapshot = points.toArray();
        for (TouchPoint p : snapshot) {
            if (!p.valid || !p.active || p.nonTouch || p.target == null || p.target.isDisposed())
                continue;
            // Below a consuming holder, only scroll-pane listeners whose node is the stopper or
            // one of its ancestors still get the press.
            if (stopper != null && !(p.listener instanceof LayoutScrollPane && holds(p.target, stopper)))
                continue;
            if (!p.target.isVisibleInAncestors() || !p.target.hit(v.x, v.y))
                continue;
            p.x = v.x;
            p.y = v.y;
            p.deltaX = p.deltaY = 0;
            p.pointer = pointer;
            p.button = button;
            p.pressed = true;
            p.justPressed = true;
            p.dragged = false;
            // Only points whose listener returns true hold the pointer. A consuming one becomes
            // the stopper for every point listed after it.
            if (p.listener != null && p.listener.onTouchDown(p)) {
                p.dirty = true;
                holders.add(p);
                if (p.consumed)
                    stopper = p.target;
            }
        }
        // Replaces any earlier list for this pointer id without cancelling it.
        held.put(pointer, holders);
        return holders.size > 0;
    }

    private static boolean holds(SceneNode pane, SceneNode node) {
        for (SceneNode up = node; up != null; up = up.parent) {
            if (up == pane)
                return true;
        }
        return false;
    }

    public boolean touchDragged(Viewport viewport, UiManager root, int screenX, int screenY, int pointer) {
        Array<TouchPoint> holders = held.get(pointer);
        if (holders == null || holders.size == 0)
            return false;
        Vector2 v = toStage(viewport, screenX, screenY);
        for (TouchPoint p : holders.toArray()) {
            // Deltas are measured from the previous event of this pointer, not from the press.
            p.deltaX = v.x - p.x;
            p.deltaY = v.y - p.y;
            p.x = v.x;
            p.y = v.y;
            p.dragged = true;
            p.justPressed = false;
            if (p.listener != null)
                p.listener.onTouchDragged(p);
        }
        return true;
    }

    public boolean touchUp(Viewport viewport, UiManager root, int screenX, int screenY, int pointer, int button) {
        // Removing the list first means later drags of this pointer reach nobody.
        Array<TouchPoint> holders = held.remove(pointer);
        if (holders == null || holders.size == 0)
            return false;
        Vector2 v = toStage(viewport, screenX, screenY);
        // Read once before the loop, so a listener that resets dragged does not change how the
        // remaining holders are ended.
        boolean wasDrag = dragged;
        for (TouchPoint p : holders) {
            p.x = v.x;
            p.y = v.y;
            p.pressed = false;
            p.justReleased = true;
            p.dirty = false;
            if (p.listener == null)
                continue;
            // After a drag, holders other than scroll panes get onTouchCancelled, while scroll
            // panes still get onTouchUp.
            if (wasDrag && !(p.listener instanceof LayoutScrollPane))
                p.listener.onTouchCancelled(p);
            else
                p.listener.onTouchUp(p);
        }
        dragged = false;
        return true;
    }

    /** Cancels every held touch. */
    public void clear(UiManager root) {
        // Unlike touchUp, this cancels every holder, scroll panes included, and does not set
        // justReleased.
        for (IntMap.Entry<Array<TouchPoint>> e : held) {
            for (TouchPoint p : e.value) {
                p.pressed = false;
                p.dirty = false;
                if (p.listener != null)
                    p.listener.onTouchCancelled(p);
            }
        }
        held.clear();
        dragged = false;
    }
}
