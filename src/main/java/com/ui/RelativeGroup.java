/*
 * Groups a set of sibling nodes and moves them along with this node. When added, the group stores
 * the parent's last child index. On attach it collects every sibling whose styleIndex equals that
 * index, recording each one's position at that moment. Each later position notification moves
 * those members by the group's displacement from the origin stored in applyStyle. Visibility
 * changes reach members too.
 */
package com.ui;

import com.badlogic.gdx.utils.Array;

public class RelativeGroup extends SceneNode {

    /**
     * A grouped sibling and its position when the group was built.
     */
    static class Child {
        SceneNode actor;
        float offsetX;
        float offsetY;
    }

    private float originX2;
    private float originY2;
    /**
     * Parent child index that members' styleIndex is matched against; −1 until set.
     */
    private int ownerIndex = -1;
    Array<Child> children2 = null;

    @Override
    void applyStyle(UpdateContext ctx) {
        super.applyStyle(ctx);
        // originY2 holds the styled x and originX2 the styled y; notifyPositionListeners subtracts
        // them in the same crossed way.
        originY2 = ctx.x;
        originX2 = ctx.y;
        if (ctx.extraData != null) {
            StyleData bt = (StyleData) ctx.extraData;
        }
    }

    @Override
    public void onAddedTo(SceneNode sp) {
        // Set only once, from the parent's last child index when this node is added.
        if (ownerIndex == -1)
            ownerIndex = sp.children.size - 1;
    }

    @Override
    protected void onAttach() {
        // Members are collected only if ownerIndex was set; otherwise children2 stays null and the
        // group moves nothing.
        if (ownerIndex != -1) {
            children2 = new Array<Child>(Child.class);
            for (int i = 0; i < parent.children.size; i++) {
                SceneNode ob = parent.children.items[i];
                if (ownerIndex == ob.styleIndex) {
                    Child bt = new Child();
                    bt.actor = ob;
                    bt.offsetX = ob.getX();
                    bt.offsetY = ob.getY();
                    children2.add(bt);
                }
            }

        }
    }

    @Override
    protected void onDetach() {
        super.onDetach();
    }

    @Override
    protected void onDispose() {
        super.onDispose();
        children2 = null;
    }

    @Override
    public void setVisible(boolean value) {
        // Members follow only on a real change, so repeating the same value does not touch them.
        if (visible != value) {
            super.setVisible(value);
            if (children2 != null) {
                for (int i = 0; i < children2.size; i++) {
                    children2.items[i].actor.setVisible(value);
                }
            }
        }
    }

    @Override
    public void notifyPositionListeners() {
        super.notifyPositionListeners();
        if (children2 != null) {
            for (int i = 0; i < children2.size; i++) {
                Child bt = children2.items[i];
                // Displacement from the origin: origin x 10, group now at x 30 and member offset 5
                // give member x 5 + 20 = 25.
                float x = getX() - originY2;
                float y = getY() - originX2;
                bt.actor.setPosition(bt.offsetX + x, bt.offsetY + y);
            }
        }
    }
}
